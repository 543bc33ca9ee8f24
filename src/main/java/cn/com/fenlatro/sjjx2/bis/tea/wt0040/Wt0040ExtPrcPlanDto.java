/*
 * Flat record for one plan entry tied to a student, a teacher and a subject, with the teacher's
 * remark, star count, confirm flag and date, and an attachment. Every value is kept as a String,
 * including the star count.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040ExtPrcPlanDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 学生ID */
    public String stuId;
    // 姓名
    public String teaNm;
    // 老师ID
    public String teaId;

    //创建日期
    public String createDt;

    public String planId;

    public String prcPeriodId;
    public String subId;
    //项目得名称
    public String subNm;
    //学生评语
    public String teaRemark;
    //项目星级
    public String teaJudgeStarCnt;
    //老师确定标记
    public String teaConfirmFlg;
    //老师搜批准确定时间
    public String teaConfirmDt;
    //附件名
    public String attachFileNm;
    //附件路径
    public String attachFilePath;

    public String richTextPath;

}
