/*
 * Serializable thesis topic set by a teacher, with its name, field, description, teacher, major,
 * approval state, reason for rejection and creation date.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 教学系统-毕业论文(教师命题)
 */
public class MSchGradTeaThesis implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 课题ID */
    public String thesisId;
    /** 课题名称 */
    public String thesisNm;
    /** 研究领域 */
    public String reseArea;
    /** 课题介绍 */
    public String remark;
    /** 教师姓名 */
    public String teaNm;
    /** 专业名 */
    public String majorNm;
    /** 承认状态 */
    public String adoptFlg;
    /** 不批准原因 */
    public String disadoptReason;
    /** 创建日期 */
    public String createDt;
}
