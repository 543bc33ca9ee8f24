/*
 * Describes one practice plan by subject name and rich-text path, with the teacher's rating,
 * remark, confirmation and a temporary-save flag.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Ws0040PlanDto implements Serializable {
	

	public String subNm;

	public String richTextPath;

	public String stuId;
	public String planId;
	
	public String createDt;
	
	public String teaId;
	
	public String teaNm;

	public String teaJudgeStarCnt;
	
	public String teaRemark;
	
	public String teaConfirmFlg;
	
	public String teaConfirmDt;
	
	public String tempSaveFlg;

}
