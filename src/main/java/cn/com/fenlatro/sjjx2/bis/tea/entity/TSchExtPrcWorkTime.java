package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchExtPrcWorkTime.
 */
public class TSchExtPrcWorkTime implements Serializable {
    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 日期.
     */
    public String date;
    /**
     * 请假标志.
     */
    public String leaveFlg;
    /**
     * 签到状态标志.
     */
    public String chkinStatusFlg;
    /**
     * 签到率.
     */
    public String signInRate;
}
