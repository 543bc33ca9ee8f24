/*
 * Serializable row for one student's submission: identity, school, topic, department, major and
 * class names, plus submission count, creation date, sequence number and final flag, all kept as
 * Strings, including the count and the date.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

public class Wst0010GradReviewDto implements Serializable {
    private static final long serialVersionUID = 1l;
    /** 学生ID */
    public String stuId;
    /** 姓名 */
    public String stuNm;
    /** 学校ID */
    public String schId;
    /** 课题名 */
    public String thesisNm;
    /** 院系名 */
    public String deptNm;
    /** 专业名 */
    public String majorNm;
    /** 班级名 */
    public String classNm;
    /** 提交次数 */
    public String rptTimes;
    /** 创建日期 */
    public String createDt;
    /** 序列No */
    public String seqNo;
    /** 最终实践报告フラグ */
    public String finalFlg;
}
