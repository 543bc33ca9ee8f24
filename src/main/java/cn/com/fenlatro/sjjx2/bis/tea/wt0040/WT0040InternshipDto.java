/*
 * Flattens one practice log entry for display, combining student, class and company names with
 * teacher and employer ratings and remarks, all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>
 * Description: 学生实习日志信息DTO
 * </p>
 */
public class WT0040InternshipDto implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	public String name;

	public String classNm;

	public String comment;

	public String title;

	public String rptDay;

	public String createDt;
	
	public String cmpNm;
	
	public String teaRemark;
	//班主任对日志的打分
	public String teaJudgeStarCnt;
	
	public String stuId;
	
	public String rptId;
	
	public String startDt;
	
	public String endDt;
	
	public String empRemark;
	
	/**
	 * Star counts here are strings, while the history classes hold them as Integer, so values need
	 * converting between the two.
	 */
	public String empJudgeStarCnt;
	
	public String prcPeriodCtg;
	
	public String prcPeriodId;
	
	public String rptFileNm;
	
	public String workWeek;
	
	public String teaConfirmFlg;
	

}
