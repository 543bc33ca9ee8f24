/*
 * Serializable record of a student's chosen topic: student and topic IDs and names, research area,
 * choice date, topic type, approval flag with a rejection reason, description, and department,
 * major and class names, all held as Strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

public class Wst0010ThesisStuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学生ID */
    public String stuId;
    /** 学生名称 */
    public String stuNm;
    /** 课题ID */
    public String thesisId;
    /** 课题名称 */
    public String thesisNm;

    /** 研究领域 */
    public String reseArea;

    /** 选题日期 */
    public String chooseDt;

    /** 课题种別 */
    public String thesisType;

    /** 批准状况フラグ */
    public String adoptFlg;

    /** 不批准原因 */
    public String disadoptReason;

    /** 课题介绍 */
    public String remarks;

    /** 院系 */
    public String deptNm;

    /** 专业 */
    public String majorNm;

    /** 班级名称 */
    public String classNm;

}
