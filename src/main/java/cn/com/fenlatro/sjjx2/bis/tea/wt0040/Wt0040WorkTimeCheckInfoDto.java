/*
 * One check record for a student. It holds check-in and check-out positions and the check-out
 * time, gender, photo paths, separate abnormal-time and abnormal-position flags, the prcPeriodId,
 * teacher confirmation and a note.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * 签到信息Dto
 */
public class Wt0040WorkTimeCheckInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 学生学号 */
    public String stuId;

    /** 学生姓名 */
    public String stuNm;

    /** 签到地点 */
    public String chkPos;

    /** 签退签到 */
    public String cChkPos;

    /** 签退时间 */
    public String checkoutTime;

    /** 学生性别 */
    public String gender;

    public String photoPaths;

    public String abnormalTimeFlg;

    public String abnormalPosFlg;

    public String prcPeriodId;

    public String teaConfirmFlg;

    public String teaConfirmDt;

    public String checkinPosNm;

    public String chkNote;

}
