package cn.com.fenlatro.sjjx2.bis.tea.wc0120;

import java.io.Serializable;

/**
 * Row of the student leave table; each field mirrors the column named beside it. Dates are
 * strings, and leaveDays is an Integer, so it is null rather than 0 until set.
 */
public class TSchExtPrcStuLeave implements Serializable {
    public String stuId;          // in STUDENT_ID
    public String prcPeriodId;          // in PRC_PERIOD_ID
    public String wfNo;          // in WF_NO
    public String schId;          // in SCH_ID
    public String stuNm;          // in STU_NM
    public String stuLeaveCtg;          // in STU_LEAVE_CTG
    public String beginYmd;          // in BEGIN_YMD
    public String endYmd;          // in END_YMD
    public Integer leaveDays;          // in LEAVE_DAYS
    public String leaReason;          // in LEA_REASON
    public String adoptFlg;          // in ADOPT_FLG
    public String adoptDt;          // in ADOPT_DT
    public String disadoptReason;          // in DISADOPT_REASON
    public String adoptInSchId;          // in ADOPT_IN_SCH_ID
    public String adoptInSchNm;          // in ADOPT_IN_SCH_NM
    public String delFlg;          // in DEL_FLG
    public String createrId;          // in CREATER_ID
    public String createDt;          // in CREATE_DT
    public String updaterId;          // in UPDATER_ID
    public String updateDt;          // in UPDATE_DT
}
