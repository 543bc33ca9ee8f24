/*
 * Serializable record of one teacher's topic for a school year: teacher ID and name, topic ID,
 * name, research area and description, creation date, approval flag, and department and major
 * names.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

public class Wst0010TeaThesisDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学年ID */
    public String schYearId;

    /** 教师ID */
    public String teaId;
    /** 教师姓名 */
    public String teaNm;

    /** 课题ID */
    public String thesisId;
    /** 课题名称 */
    public String thesisNm;

    /** 研究领域 */
    public String reseArea;

    /** 课题介绍 */
    public String remarks;

    /** 创建日期 */
    public String createDt;

    /** 承认状态フラグ */
    public String adoptFlg;

    /** 院系 */
    public String deptNm;

    /** 专业 */
    public String majorNm;

}
