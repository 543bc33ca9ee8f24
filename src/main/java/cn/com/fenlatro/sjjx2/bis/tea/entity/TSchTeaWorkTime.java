package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchTeaWorkTime 教师工作时间表.
 */
public class TSchTeaWorkTime implements Serializable {

    /**
     * Fixed id. All fields are strings, so times and positions are kept as the server sends them,
     * without parsing here.
     */
    private static final long serialVersionUID = 1L;

    /** 教师ID */
    public String teaId;
    /** 学校ID */
    public String schId;
    /** 工作日期 */
    public String workDate;
    /** 签到时间 */
    public String beginTime;
    /** 签到地点 */
    public String checkinPos;
    /** 签到地点名称 */
    public String checkinPosNm;
    /** 签退时间 */
    public String endTime;
    /** 签退地点 */
    public String checkoutPos;
    /** 签退地点名称 */
    public String checkoutPosNm;
    /** 有效标志 */
    public String delFlg;
    /** 建立者ID */
    public String createrId;
    /** 建立时间 */
    public String createDt;
    /** 更新者ID */
    public String updaterId;
    /** 更新时间 */
    public String updateDt;
}
