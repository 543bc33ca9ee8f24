/*
 * Stores one historical version of a daily report, keyed by report id and sequence number, with
 * the employer's star rating, remark and confirmation and the teacher's handling details.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 学校外实习的学生日志的历史信息表</p>
 */
public class TSchExtPrcDailyRptHist implements Serializable {
	private static final long serialVersionUID = 1L;

	public String rptId;

	public Integer seqNo;

	public String schId;

	public String stuId;

	public String empId;

	public String empNm;

	public String prcPeriod;

	public String rptDate;

	public String rptContent;

	/**
	 * A boxed Integer, so it can be null, unlike an int field.
	 */
	public Integer empJudgeStarCnt;

	public String empRemark;

	public String empConfirmFlg;

	public String empConfirmDt;

	public String execDiff;

	public String teaId;

	public String teaNm;

	public String teaExecDt;

	public String teaExecRemark;

	public String cmpId;

	public String cmpNm;

	public String stuNm;

	public String createrId;

	public String createDt;

	public String updaterId;

	public String updateDt;

	public String delFlg;

}
