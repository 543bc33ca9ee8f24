/*
 * One daily check entry under a prcPeriodId. It holds a sequence number, a sign-in radius, date
 * and time flags, check-in and check-out details, review state, notes, and holiday and work flags.
 * Unlike the public String fields, selected is private and is reached only through its accessor
 * pair.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040WorkTimeInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    public String id;

    /**
     * ID 学校
     */
    public String schId;

    public String prcPeriodId;

    public String abnormalTimeFlg;

    public String abnormalPosFlg;

    public String dailyChkSeqNo;

    /**
     * radiusOfSignIn is a String, so any distance comparison must parse it first.
     */
    public String radiusOfSignIn;

    public String workDate;

    public String dateFlg;

    public String timeFlg;

    public String delFlg;
    /**
     * 签退
     */
    public String checkoutTime;

    /** 签退开始时间 */
    public String checkoutStartTime;

    /** 签退结束时间 */
    public String checkoutEndTime;

    public String chkNote;

    public String createDt;

    public String createrId;

    public String updateDt;

    public String updaterId;

    /** 签到地点 */
    public String checkinPos;

    /** 签到地点名称 */
    public String checkinPosNm;

    /** 签到状态 */
    public String checkinStatus;

    /** 审核状态 */
    public String teaConfirmStatus;

    /** 是否显示审核按钮 */
    public String teaConfirmFlg;

    /** 学生的note */
    public String stuNote;

    /** 节点期间NO */
    public String nowWeek;

    public String holidayFlg;
    /**
     * As a primitive boolean, selected starts false on every new instance and can never be null.
     */
    private boolean selected;

    /**
     * isSelected and setSelected follow the JavaBeans naming for a boolean property called
     * selected, which is how bean-based tools read and write this private field.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String workFlg;

    /** 申请地点 */
    public String applyPos;

    /** 申请地点名称 */
    public String applyPosNm;
}
