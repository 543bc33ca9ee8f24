/*
 * Serializable row of the report list that ties a student and class to a topic, sequence number,
 * submit date and final-version flag; seqNo is boxed, so it may be null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

import java.io.Serializable;

/**
 * 开题报告一览的一行
 */
public class Wst0010GradTaskReptDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学生ID */
    public String stuId;
    /** 学生姓名 */
    public String stuNm;
    /** 班级名 */
    public String classNm;
    /** 课题名 */
    public String thesisNm;
    /** 序号 */
    public Integer seqNo;
    /** 提交日期 */
    public String rptDt;
    /** 是否最终版 */
    public String finalFlg;
}
