/*
 * Holds shared string keys, flag and status values, Chinese display text and integer codes as
 * constants in one interface. Every field is implicitly public, static and final, and a class
 * implementing the interface can use the names without qualification. Several names share one
 * value: ZERO, OFF and FILTER_ALL are all "0", ON, FILTER_NOT_SURE and KBN_ORDER_NEW_FILL are all
 * "1", and CREATE_DT and CREAT_DT are both "createDt". The nested interfaces keep request codes
 * and intent keys in their own namespaces.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

/**
 *  审批模块常量类
 */
public interface AT004xConst {
    String ZERO = "0";
    String CONFIRM_FLG = "confirmFlg";
    String FILE = "file";
    String SEQ_NO = "seqNo";
    String ADOPT_FLG = "adoptFlg";
    String EJXY_ADOPT_FLG = "ejxyAdoptFlg";
    String IMG_FILE_FLG = "imgFileFlg";
    String ABNORMAL_TIME_FLG = "abnormalTimeFlg";
    String WEEK = "week";
    String COMMENT = "comment";
    String RPT_ID = "rptId";
    String CMP_NM = "cmpNm";
    String BEGIN_END_DATE = "beginEndDate";
    String RPT_DAY = "rptDay";
    /**
     * The value is "empRemark", with a "p" the constant name lacks, so match data against the
     * value and not the name.
     */
    String EM_REMARK = "empRemark";
    String FILE_NM = "fileNm";
    String BUNDLE = "bundle";
    String PATH = "path";
    /**
     * This value is all lowercase, as are those of DATE_FLAG and TIME_FLAG. String keys compare by
     * exact case, so "workflag" and "workFlag" are different keys.
     */
    String WORK_FlAG = "workflag";
    String DATE_FLAG = "dateflag";
    String TIME_FLAG = "timeflag";
    String CREATE_DT = "createDt";
    String INDEX_FLG = "indexFlg";
    String SCH_YEAR_ID = "schYearId";
    String SCH_YEAR_NM = "schYearNm";
    String TERM_ID = "termId";
    String TERM_NM = "termNm";
    String CHG_APPLY_DT = "chgApplyDt";
    String CHG_REASON = "chgReason";
    String CHECK_OUT_POS = "checkoutPos";
    String CHECKOUT_START_TIME = "checkoutStartTime";
    String CHECKOUT_END_TIME = "checkoutEndTime";
    String APPLY_DT = "applyDt";
    String TYPE = "type";
    String MAJOR_NM = "majorNm";
    String BEGIN_TIME = "beginTime";
    String BEGIN_YEAR = "beginYear";
    String END_TIME = "endTime";
    String END_YEAR = "endYear";
    String CLASS_NM = "classNm";
    String PRC_PERIOD_CTG = "prcPeriodCtg";
    String PRG_ID = "wt0040";
    String APPLY_POS = "applyPos";
    String CMP_ID = "cmpId";
    String PRC_PROTOCOL_TITLE = "prcProtocolTitle";
    String PRC_PERIOD_ID = "prcPeriodId";
    String PRC_STATUS = "prcStatus";
    String PRC_PROTOCOL_NM = "prcProtocolNm";
    String PRC_PROTOCOL_PATH = "prcProtocolPath";
    String RADIU_OF_SIGNIN = "radiusOfSignIn";
    String PROTOCOL = "protocol";
    String DEPT_NM = "deptNm";
    String ITEM_IMAGE = "itemImage";
    String STU_NM = "stuNm";
    String NAME = "name";
    String STU_IMG = "stuImg";
    String PHOTO_PATH_S = "photoPathS";
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";
    String STU_ID = "stuId";
    String CNT = "cnt";
    String TEA_CONFIRM_FLG = "teaConfirmFlg";
    String TEA_REMARK = "teaRemark";
    String TEA_JUDGE_STAR_CNT = "teaJudgeStarCnt";
    String SPINNER_YEAR = "spinnerYear";
    String SPINNER_WEEK = "spinnerWeek";
    String INTENT_WORK_DATE = "workDate";
    String JWC_ADOPT_FLG = "jwcAdoptFlg";
    String SPINNER_RANGE = "spinnerRange";
    String UDID = "udId";
    String CHECK_IN_POS = "checkinPos";
    String CHECK_IN_POS_FLG = "checkinPosFlg";
    /**
     * Holds the same value as CREATE_DT, so both names address one key, and editing only one of
     * them would split them.
     */
    String CREAT_DT = "createDt";
    String PRC_PERIOD = "prcPeriod";
    String CMP_NM2 = "cmpNm2";
    String CMP_NM1 = "cmpNm1";
    String TEA_NM = "teaNm";
    String SIGN_IN_RATE = "signInRate";
    String VISIT_NUM = "visitNum";
    String CHECK_IN_POS_NM = "checkinPosNm";
    String STATUS = "status";
    /**
     * CANCLE, OK and DISADOPT hold Chinese display text (cancel, confirm, disagree) rather than
     * keys.
     */
    String CANCLE = "取消";
    String OK = "确认";
    String DISADOPT = "不同意";
    String DATE_STRING = "dateString";
    /**
     * Separator placed between two values to form a range string, for example begin + TO + end
     * gives "begin~end".
     */
    String TO = "~";

    // 开始时间
    String START_TIME = "StartTime";

    /**
     * A two-character string, so it does not equal the integer 2 or the string "2".
     */
    String STOP_FLG = "02";

    String MOBILE_NO = "mobileNo";

    /**
     * CN_CHAR_AFTER and CN_CHAR_BEFORE hold the Chinese words for "after" and "before", as text
     * rather than keys.
     */
    String CN_CHAR_AFTER = "以后";

    String CN_CHAR_BEFORE = "以前";

    // 过滤的按钮状态 ALL
    String FILTER_ALL = "0";

    // 过滤的按钮状态 SURE
    String FILTER_SURE = "2";

    // 过滤的按钮状态  NOT_SURE
    String FILTER_NOT_SURE = "1";

    /**
     * Flags are strings, not booleans: ON is "1" and OFF is "0", so they compare with
     * String.equals.
     */
    String ON = "1";

    String OFF = "0";

    // 订单状态
    String KBN_ORDER_NEW_FILL = "1";

    // 订单状态 成功预订
    String KBN_ORDER_NEW_SURE = "2";

    /**
     *  StartActivityForResult跳转参数定义
     **/
    interface StartActivityForResult {

        // 起始时间选择
        int REQUEST_SELECT_BEGIN_WEEK = 0x1;

        // 结束时间选择
        int REQUEST_SELECT_END_WEEK = 0x2;

        // 实习报告审核跳转
        int INTERNSHIP_CODE = 0x3;

        // 实习报告反馈(确认)跳转
        int DATA_CODE = 0x4;

        // 签到确认跳转
        int CHECK_CODE = 0x5;

        // 移动撤销学生操作
        int MOBILE_REMOVEAL = 0x6;

        // 签到地点选择跳转
        int CHECKINPOS = 0x7;

        // 手机端更改学生签到地点
        int RESET_STU_CHKPOS = 0x8;

        //选择院系
        int DEPARTMENT = 0x9;

        //选择专业
        int MAJOR = 0xa;

        //选择班级
        int CLASS = 0xb;
        /**
         * The codes run without gaps from 0x1 to 0x14. For example, DATE_RANGE is 12 and
         * SALARY_CHECK is 20, so the next free code is 0x15.
         */
        int DATE_RANGE = 0xc;
        int VISIT_RECORD = 0xd;
        int ENTERPRISE_CODE = 0xe;
        int NOTICE_TYPE = 0xf;
        int NOTICE_SCOPE = 0x10;
        int NOTICE_OBJECT = 0x11;
        int REPLY = 0x12;
        int PRC_PLAN = 0x13;
        int SALARY_CHECK = 0x14;
    }

    /**
     * INTENT起始时间结束时间KEY定义
     */
    interface IntentKey {
        /**
         * Referenced as AT004xConst.IntentKey.TERM_BEGIN_DATE and so on. COMMON_CODE's value is
         * all lowercase.
         */
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
        String COMMON_CODE = "commoncode";
    }

    /**
     * These int codes are 1 to 4 in the order KBN_STATUS, KBN_DATE, KBN_WORK_STATUS,
     * KBN_CHECK_PRC, although they are declared in a different order. They are separate from the
     * string KBN_ORDER codes.
     */
    int KBN_WORK_STATUS = 3;

    int KBN_STATUS = 1;

    int KBN_DATE = 2;

    int KBN_CHECK_PRC = 4;
}
