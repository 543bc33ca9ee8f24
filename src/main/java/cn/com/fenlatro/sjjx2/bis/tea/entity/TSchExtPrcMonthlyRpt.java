package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchExtPrcMonthlyRpt.
 */
public class TSchExtPrcMonthlyRpt implements Serializable {
    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 月报编号.
     */
    public String rptId;
    /**
     * 学生编号.
     */
    public String stuId;
    /**
     * 学生姓名.
     */
    public String stuNm;
    /**
     * 实习期.
     */
    public String prcPeriod;
    /**
     * 实习月份.
     */
    public String prcMonth;
    /**
     * 月报内容.
     */
    public String rptContent;
    /**
     * 实习单位指导人姓名.
     */
    public String empNm;
    /**
     * 实习单位评价.
     */
    public String empRemark;
    /**
     * 实习单位评价星级.
     */
    public Integer empJudgeStarCnt;
    /**
     * 实习单位评价时间.
     */
    public String empConfirmDt;
    /**
     * 指导老师评价.
     */
    public String teaRemark;
    /**
     * 老师评价星级.
     */
    public Integer teaJudgeStarCnt;
    /**
     * 指导老师是否确认.
     */
    public String teaConfirmFlg;
    /**
     * 指导老师确认时间.
     */
    public String teaConfirmDt;
    /**
     * 建立时间.
     */
    public String createDt;
}
