package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

/**
 * 毕业指导老师 口试申请信息dto
 *
 */
public class Wst0010OralExamDto implements Serializable {
    /**
     * Keep fixed for serialization. Teacher and department decisions are separate field sets
     * (adoptFlg, teaRemark, teaConfDt and deptAdoptFlg, deptRemark, deptConfDt). All dates are
     * strings.
     */
    private static final long serialVersionUID = 1l;

    /** 学生ID */
    public String stuId;
    /** 姓名 */
    public String stuNm;
    /** 申请时间 */
    public String applyDt;
    /** 申请内容 */
    public String reqRemark;
    /** 处理时间 */
    public String comDt;
    /** 许可フラグ */
    public String adoptFlg;
    /** 答复内容*/
    public String teaRemark;

    /** 老师确认时间 */
    public String teaConfDt;
    /** 院系许可フラグ */
    public String deptAdoptFlg;

    /** 院系答复内容*/
    public String deptRemark;

    /** 院系确认时间 */
    public String deptConfDt;

    /** 课题ID */
    public String thesisId;

    /** 课题名称 */
    public String thesisNm;
    /** 学年ID */
    public String scSchYearId;

}
