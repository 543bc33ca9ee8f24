/*
 * Serializable row of the training log list: log id, date, content, teacher and class name, plus a
 * string flag that tells whether the row may be edited.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

import java.io.Serializable;

/**
 * 日志一览的一行Dto
 */
public class Wt0100TrainingInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 日志ID */
    public String rptId;
    /** 日期 */
    public String traDay;
    /** 上课内容 */
    public String traContent;
    /** 指导老师 */
    public String teaNm;
    /** 班级名 */
    public String classNm;
    /** 可编辑标识 */
    public String editFlg;
}
