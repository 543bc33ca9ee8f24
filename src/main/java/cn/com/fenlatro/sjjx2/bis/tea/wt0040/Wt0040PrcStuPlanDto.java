/*
 * Flat record of one student's plan as a teacher reviews it. It holds feedback, star count,
 * confirm flag and date, an attachment, a rich-text path and a temporary-save flag, all as
 * Strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040PrcStuPlanDto implements Serializable {
    private static final long serialVersionUID = 1L;

    // 姓名
    public String name;
    // 学生id
    public String stuId;
    // 老师名字
    public String teaNm;
    // 老师id
    public String teaId;
    //老师反馈
    public String teaRemark;

    public String teaJudgeStarCnt;
    public String teaConfirmDt;
    public String attachFileNm;
    public String attachFilePath;
    public String richTextPath;
    public String tempSaveFlg;
    public String teaConfirmFlg;

}
