/*
 * Holds one set of check-in counters: expected, done, flagged by position or by time, and
 * teacher-handled, split into normal and abnormal.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;

/**
 * Each counter is a boxed Integer, so it can be null rather than zero.
 */
public class ExtprcCheckinStatsDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 应签到数 **/
    public Integer shouldBeCheckInCnt;

    /** 已签到数 **/
    public Integer checkedInCnt;

    /** 异常数（位置） **/
    public Integer abnormalPosCnt;

    /** 异常数（时间） **/
    public Integer abnormalTimeCnt;

    /** 老师已处理数 **/
    public Integer teaConfirmedCnt;

    /** 老师已处理正常数 **/
    public Integer teaConfirmedNormalCnt;

    /** 老师已处理异常数 **/
    public Integer teaConfirmedAbnormalCnt;

}
