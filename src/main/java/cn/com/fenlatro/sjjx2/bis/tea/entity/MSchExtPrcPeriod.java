/*
 * Serializable external-practice period, holding its ID and type, its dates and week count as
 * strings, the check-in rate, the report submission flags, and the school and company assessment
 * shares.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MSchExtPrcPeriod 校外实践期间表.
 */
public class MSchExtPrcPeriod implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 实习期ID */
    public String prcPeriodId;
    /** 实习期类型 */
    public String prcPeriodCtg;
    /** 开始日期 */
    public String termBeginDate;
    /** 结束日期 */
    public String termEndDate;
    /** 周数 */
    public String prcWeeks;
    /** 签到率 */
    public String signInRate;
    /** 日报提交标志 */
    public String dailyRptSubmitFlg;
    /** 周报提交标志 */
    public String weeklyRptSubmitFlg;
    /** 月报提交标志 */
    public String monthlyRptSubmitFlg;
    /** 考核构成比：学校 */
    public Integer schProport;
    /** 考核构成比：企业 */
    public Integer cmpProport;
}
