/*
 * Describes a student's practice plan with its rich-text path and an attachment file name and
 * path, plus the teacher's rating, remark, confirmation and temporary-save flag.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Ws0040PrcStuPlanDto implements Serializable {

	public String name;

	public String richTextPath;

	public String stuId;
	public String attachFileNm;
	
	public String attachFilePath;
	
	public String teaId;
	
	public String teaNm;
	
	public String teaJudgeStarCnt;
	
	public String teaRemark;
	
	public String teaConfirmFlg;
	
	public String teaConfirmDt;
	
	public String tempSaveFlg;

}
