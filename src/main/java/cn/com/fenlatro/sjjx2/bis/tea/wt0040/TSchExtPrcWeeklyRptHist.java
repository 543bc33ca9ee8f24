/*
 * Stores one historical version of a weekly report, keyed by report id and sequence number, with
 * the employer's rating and confirmation and the teacher's handling fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 学校外实习学生周报表</p>
 */
public class TSchExtPrcWeeklyRptHist implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String rptId;

	public Integer seqNo;

	public String schId;

	public String stuId;

	public String stuNm;

	public String cmpId;

	public String cmpNm;

	public String empId;

	public String empNm;

	public String teaId;

	public String teaNm;

	public String prcPeriod;

	/**
	 * The week number is a boxed Integer, so it may be null and must be unboxed with care.
	 */
	public Integer prcWeek;

	public String rptContent;

	public Integer empJudgeStarCnt;

	public String empRemark;

	public String empConfirmFlg;

	public String empConfirmDt;

	public String execDiff;

	public String teaExecDt;

	public String teaExecRemark;

	public String createrId;

	public String createDt;

	public String updaterId;

	public String updateDt;

	public String delFlg;

}
