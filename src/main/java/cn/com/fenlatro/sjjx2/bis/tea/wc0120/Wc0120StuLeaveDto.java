package cn.com.fenlatro.sjjx2.bis.tea.wc0120;

import java.io.Serializable;
import java.util.List;

/**
 * Leave as shown to a teacher: the table row plus category name, photos, gender, report and
 * sign-in flags, and attachments. It has no schId, delFlg, or creator or updater ids.
 */
public class Wc0120StuLeaveDto implements Serializable {
    public String stuId;          // in STUDENT_ID
    public String photoPathM;          // in PHOTO_PATH_M
    public String prcPeriodId;          // in PRC_PERIOD_ID
    public String wfNo;          // in WF_NO
    public String stuNm;          // in STU_NM
    public String stuLeaveCtg;          // in STU_LEAVE_CTG
    public String stuLeaveCtgNm;          // in STU_LEAVE_CTG_NM
    public String beginYmd;          // in BEGIN_YMD
    public String endYmd;          // in END_YMD
    public Integer leaveDays;          // in LEAVE_DAYS
    public String leaReason;          // in LEA_REASON
    public String adoptFlg;          // in ADOPT_FLG
    public String adoptDt;          // in ADOPT_DT
    public String disadoptReason;          // in DISADOPT_REASON
    public String adoptInSchId;          // in ADOPT_IN_SCH_ID
    public String adoptInSchNm;          // in ADOPT_IN_SCH_NM
    public String createDt;          // 创建日时
    public String updateDt;          // 更新日时
    public String gender;                    // 性别
    public String noWriteDailyRptFlg;  // 还未填写实习日志标志
    public String noSignFlg;           // 还未签到标志
    public String teaPhotoPathM;       // 老师照片

    /**
     * Attachments of this leave; null until set.
     */
    public List<Wc0120AttachFileDto> fileDtoList;

}
