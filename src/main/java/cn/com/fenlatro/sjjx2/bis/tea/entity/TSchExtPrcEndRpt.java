package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchExtPrcEndRpt.
 */
public class TSchExtPrcEndRpt implements Serializable {
    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 学生编号.
     */
    public String stuId;
    /**
     * 学生姓名.
     */
    public String stuNm;
    /**
     * 总结标题.
     */
    public String title;
    /**
     * 总结内容(HTML).
     */
    public String richTextPath;
    /**
     * 附件名.
     */
    public String attachFileNm;
    /**
     * 附件路径.
     */
    public String attachFilePath;
    /**
     * 提交时间.
     */
    public String commitDt;
    /**
     * 实习单位评价.
     */
    public String empRemark;
    /**
     * 实习单位评价星级.
     */
    public Integer empJudgeStarCnt;
    /**
     * 指导老师姓名.
     */
    public String teaNm;
    /**
     * 指导老师评价.
     */
    public String teaRemark;
    /**
     * 老师评价星级.
     */
    public Integer teaJudgeStarCnt;
    /**
     * 指导老师确认时间.
     */
    public String teaConfirmDt;
}
