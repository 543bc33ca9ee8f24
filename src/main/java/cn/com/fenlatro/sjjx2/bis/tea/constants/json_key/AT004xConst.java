/*
 * Gathers string keys and int codes shared by a group of screens: IntentKey names extras,
 * StartActivityForResult holds int request codes, and the top-level fields are data key names,
 * flag values and fixed Chinese UI texts. Keys match as exact, case-sensitive strings, and every
 * value is a compile-time constant that callers inline, so changing one needs each user
 * recompiled.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants.json_key;

public interface AT004xConst {

    /**
     * TRADE_CLS2_NM here has the same value, "tradeCls2Nm", as the top-level TRADE_CLS2_NM, so
     * either reads the same extra; EMPLOY_STATION_LIST's value is "employSituationList", so go by
     * the value.
     */
    interface IntentKey {
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
        String COMMON_CODE = "commoncode";
        String EMPLOY_STATION_LIST = "employSituationList";
        String TRADE_CLS2_NM = "tradeCls2Nm";
    }

    /**
     * Handlers match these as plain ints, so only the number identifies which screen returned.
     */
    interface StartActivityForResult {
        int REQUEST_SELECT_BEGIN_WEEK = 1;
        int REQUEST_SELECT_END_WEEK = 2;
        int INTERNSHIP_CODE = 3;
        int DATA_CODE = 4;
        int CHECK_CODE = 5;
        int MOBILE_REMOVEAL = 6;
        int CHECKINPOS = 7;
        int RESET_STU_CHKPOS = 8;
        int DEPARTMENT = 9;
        int MAJOR = 10;
        int CLASS = 11;
        int DATE_RANGE = 12;
        int STU = 13;
        int LEAVE_APPLY = 14;
        int PRC_PLAN = 15;
        int ATTENDANCE_TIME = 16;
        int CMP_CODE = 17;
        int INTER_PLAN = 18;
        int PRC_SUB = 19;
        int WORK_APPLY = 20;
        int ENTERPRISE_CODE = 21;
        int TRADE_CODE = 22;
        int TRADE_CLS2_CODE = 8;
        int HOPE_SALARY = 26;
        int EMPLOY_STATION = 31;
        int EMPLOY_SALARY = 32;


    }

    String TIME_FLAG = "timeflag";
    String DATE_FLAG = "dateflag";
    String WORK_FlAG = "workflag";

    /**
     * KBN_* values 1 to 4 are ints, unlike the string codes below, so they compare with ==.
     */
    int KBN_STATUS = 1;
    int KBN_DATE = 2;
    int KBN_WORK_STATUS = 3;
    int KBN_CHECK_PRC = 4;

    String PRG_ID = "wt0040";

    String KBN_ORDER_NEW_FILL = "1";
    String KBN_ORDER_NEW_SURE = "2";

    String BEGIN_END_DATE = "beginEndDate";

    /**
     * ZERO, OFF and FILTER_ALL are all "0"; as strings they must be compared with equals, not ==.
     */
    String ZERO = "0";
    String EVAL_FLG = "evalFlg";
    String BUNDLE = "bundle";

    String FINISH_YEAR = "finishYear";

    String PATH = "path";
    String FILE = "file";
    String FILE_NM = "fileNm";

    String INDEX_FLG = "indexFlg";
    String SEQ_NO = "seqNo";
    /**
     * START_TIME is "StartTime" with a capital S, unlike its neighbours; a case-sensitive lookup
     * of "startTime" will not find it.
     */
    String START_TIME = "StartTime";
    String END_TIME = "endTime";
    String END_YEAR = "endYear";
    String SPINNER_WEEK = "spinnerWeek";
    String SPINNER_RANGE = "spinnerRange";
    String SPINNER_YEAR = "spinnerYear";
    String BEGIN_TIME = "beginTime";
    String BEGIN_YEAR = "beginYear";
    String SCH_YEAR_ID = "schYearId";
    String TERM_ID = "termId";
    /**
     * DEPT_ID, MAJOR_ID and CLASS_ID use underscores ("dept_id"), while WsConst.DEPT_ID is
     * "deptId"; they are different keys, so use the one the payload carries.
     */
    String DEPT_ID = "dept_id";
    String MAJOR_ID = "major_id";
    String STU_ID = "stuId";
    String CLASS_ID = "class_id";
    String RPT_ID = "rptId";
    String RPT_DAY = "rptDay";
    String STATUS = "status";
    String WT_CLS1_ID = "wtCls1Id";
    String WT_CLS2_ID = "wtCls2Id";
    String QUIT_REQ_ID = "quitReqId";
    String NO_SIGN_FLG = "noSignFlg";
    String CHECK_IN_POS = "checkinPos";
    String APPLY_DT = "applyDt";
    String QUIT_REASON = "quitReason";
    /**
     * APPLY_DAY's value is "quitDay", and CREAT_DT below and CREATE_DT later are both "createDt",
     * so two names read one key.
     */
    String APPLY_DAY = "quitDay";
    String CREAT_DT = "createDt";
    String APPLY_POS = "applyPos";
    String CHG_REASON = "chgReason";
    String CHG_APPLY_DT = "chgApplyDt";
    String PLAN_ID = "planId";
    String ABNORMAL_TIME_FLG = "abnormalTimeFlg";
    String ADOPT_FLG = "adoptFlg";
    String EMPLOY_SITUATION = "employSituation";
    String EM_REMARK = "empRemark";
    String TEA_REMARK = "teaRemark";
    String CHECKIN_STATUS = "checkinStatus";
    String CHECK_IN_POS_FLG = "checkinPosFlg";
    String TEA_CONFIRM_FLG = "teaConfirmFlg";
    String LEA_ADOPT_FLG = "leaAdoptFlg";
    String SALARY = "salary";
    String INTENT_WORK_DATE = "workDate";
    String CONFIRM_FLG = "confirmFlg";
    String TEA_CONFIRM_STATUS = "teaConfirmStatus";
    String CHECKOUT_START_TIME = "checkoutStartTime";
    String CHECKOUT_END_TIME = "checkoutEndTime";
    String CHECK_IN_POS_NM = "checkinPosNm";
    String CHECK_OUT_POS = "checkoutPos";
    String CLASS_NM = "classNm";
    String TEA_NM = "teaNm";
    String STU_NM = "stuNm";
    String APPROVAL_OPINION = "approvalOpinion";
    String DEPT_NM = "deptNm";
    String TYPE = "type";
    String NAME = "name";
    String MOBILE_NO = "mobileNo";
    String GENDER = "gender";
    String STU_IMG = "stuImg";
    String APPROVE_FLG = "approveFlg";
    String DISADOPT = "不同意";
    /**
     * Flag values "0" and "1"; STOP_FLG is the two-character "02", which equals neither "2" nor
     * FILTER_SURE.
     */
    String OFF = "0";
    String ON = "1";
    String STOP_FLG = "02";
    String COMMENT = "comment";
    String TEA_JUDGE_STAR_CNT = "teaJudgeStarCnt";
    String PRC_PERIOD_ID = "prcPeriodId";
    String PRC_PERIOD_CTG = "prcPeriodCtg";
    String PRC_STATUS = "prcStatus";
    String PRC_MONTH = "prcMonth";
    String PRC_WEEK = "prcWeek";
    String PRC_STATION = "prcStation";
    String PRC_PROTOCOL_NM = "prcProtocolNm";
    String PRC_PROTOCOL_PATH = "prcProtocolPath";
    String PRC_PROTOCOL_TITLE = "prcProtocolTitle";

    String WEEK = "week";
    String DATE_STRING = "dateString";

    String MAJOR_NM = "majorNm";
    String PROTOCOL = "protocol";
    String SCH_ID = "schId";
    String UDID = "udId";
    String TRADE_CLS2_ID = "tradeCls2Id";
    String IS_PRO_FLG = "isProFlg";
    String IS_RISK_FLG = "isRiskFlg";

    String PHOTO_PATH_S = "photoPathS";
    String PRC_PERIOD = "prcPeriod";
    String NO_WRITE_DAILY_RPT_FLG = "noWriteDailyRptFlg";

    String JOB_CHANGE_FLG = "jobChangeFlg";
    String INDUSTRY_CTG = "industryCtg";
    String TRADE_CLS1_ID = "tradeCls1Id";
    String TRADE_CLS1_NM = "tradeCls1Nm";
    String TRADE_CLS2_NM = "tradeCls2Nm";
    String RADIU_OF_SIGNIN = "radiusOfSignIn";
    String PROVINCE_ID = "provinceId";
    String ORG_CD = "orgCd";

    String ITEM_IMAGE = "itemImage";

    String THUMB_RELATIVE_URL = "thumbRelativeUrl";
    String IMG_FILE_FLG = "imgFileFlg";
    String CNT = "cnt";
    String CMP_ID = "cmpId";
    String CMP_NM = "cmpNm";
    String CMP_NM1 = "cmpNm1";
    String CMP_NM2 = "cmpNm2";
    String CMP_SCALE_CTG = "cmpScaleCtg";
    /**
     * The name is spelled CONTACT_PERSION, but the key is "contactPerson".
     */
    String CONTACT_PERSION = "contactPerson";
    String CONTACT_MOBILE_NO = "contactMobileNo";

    /**
     * FILTER_ALL is "0", FILTER_NOT_SURE "1" and FILTER_SURE "2", declared out of numeric order.
     */
    String FILTER_ALL = "0";
    String FILTER_SURE = "2";
    String FILTER_NOT_SURE = "1";

    String CMP_KIND_CTG = "cmpKindCtg";
    String CREATE_DT = "createDt";

    /**
     * Display texts, not keys: before, after, confirm and cancel.
     */
    String CN_CHAR_BEFORE = "以前";
    String CN_CHAR_AFTER = "以后";
    String OK = "确认";
    String CANCLE = "取消";

    /**
     * TO is the separator "~"; placed between two values a and b it gives "a~b".
     */
    String TO = "~";
    String UPLOADING = "正在上传中，请稍等片刻";
}
