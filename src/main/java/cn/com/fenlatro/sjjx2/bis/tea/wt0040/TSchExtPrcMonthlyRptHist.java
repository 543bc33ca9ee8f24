/*
 * Stores one historical version of a monthly report, keyed by report id and sequence number, with
 * student, company, employer and teacher names kept beside their ids.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 学生外校实习学生月报</p>
 */
public class TSchExtPrcMonthlyRptHist implements Serializable {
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
	 * The month is kept as a string, while the weekly history stores its week as an Integer.
	 */
	public String prcMonth;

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
