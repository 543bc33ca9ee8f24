package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * AT004xX 常量定义类.
 *
 */
public interface AT004xConst {
    /** PRG_ID. */
    String PRG_ID = "wt0040";
    /** UDID. */
    String UDID = "udId";
    /** 学年ID. */
    String SCH_YEAR_ID = "schYearId";
    /** 右滑标识. */
    String INDEX_FLG = "indexFlg";
    /** 签到时间异常标识. */
    String ABNORMAL_TIME_FLG = "abnormalTimeFlg";

    /** study_type_no_need */
    int KBN_STATUS = 1;
    /** 日付Flag. */
    String DATE_FLAG = "dateflag";
    /** 日付String. */
    String DATE_STRING = "dateString";
    /** 曜日. */
    String WEEK = "week";
    /** 0. */
    String ZERO = "0";

    /** 有效坐标range. */
    String RADIU_OF_SIGNIN = "radiusOfSignIn";
    /** 签退开始时间. */
    String CHECKOUT_START_TIME = "checkoutStartTime";
    /** 签退结束时间. */
    String CHECKOUT_END_TIME = "checkoutEndTime";
    /** 开始时间. */
    String START_TIME = "StartTime";
    /** 开始时间. */
    String BEGIN_TIME = "beginTime";
    /** 结束时间. */
    String END_TIME = "endTime";
    /** INTENT_WORK_DATE. */
    String INTENT_WORK_DATE = "workDate";
    /** 绑定标识*/
    String CONFIRM_FLG = "confirmFlg";


    /** start activity for result:. */
    interface StartActivityForResult {
        /** 오늘의 실습. */
        int INTERNSHIP_CODE = 3;
        /** 日誌作成. */
        int DATA_CODE = 4;
        /** 补签. */
        int CHECK_CODE = 5;
        /** 账号移动设备绑定. */
        int MOBILE_REMOVEAL = 6;
        /** 签到. */
        int CHECKINPOS = 7;
        /** 重置学生签到. */
        int RESET_STU_CHKPOS = 8;
        /**院系*/
        int DEPARTMENT = 9;
        /**专业*/
        int MAJOR = 10;
        /**班级 */
        int CLASS = 11;
        /**时间段*/
        int DATE_RANGE = 12;
        /**拜访记录*/
        int VISIT_RECORD = 13;
        /**入驻企业*/
        int ENTERPRISE_CODE = 14;
        /**通知类型*/
        int NOTICE_TYPE = 15;
        /**通知范围*/
        int NOTICE_SCOPE = 16;
        /**通知对象*/
        int NOTICE_OBJECT = 17;

        /** SELECT_BEGIN_WEEK */
        int REQUEST_SELECT_BEGIN_WEEK = 1;
        /** SELECT_END_WEEK */
        int REQUEST_SELECT_END_WEEK = 2;


    }

    /** キーパラメータ. */
    interface IntentKey {
        /** 研修期间始具体值. */
        String TERM_BEGIN_DATE = "termBeginDate";
        /** 研修期间终具体值. */
        String TERM_END_DATE = "termEndDate";
    }

    /** 番号. */
    String SEQ_NO = "seqNo";
    /** 開始年. */
    String BEGIN_YEAR = "beginYear";
    /** 終了年. */
    String END_YEAR = "endYear";
    /** 生活日誌のプロパティ key. */
    /** 开始结束日期. */
    String BEGIN_END_DATE = "beginEndDate";
    /** 週. */
    String SPINNER_WEEK = "spinnerWeek";
    /** 学年. */
    String SPINNER_YEAR = "spinnerYear";
    /** 範囲. */
    String SPINNER_RANGE = "spinnerRange";
    /** 学期. */
    String TERM_ID = "termId";
    /** ファイル. */
    String FILE_NM = "fileNm";
    /** 写真(小) */
    String PHOTO_PATH_S = "photoPathS";
    /** キーパラメータ. */
    String EM_REMARK = "empRemark";
    /** 公司Id. */
    String CMP_ID = "cmpId";
    /** 公司Nm. */
    String CMP_NM = "cmpNm";
    /** 公司Nm1. */
    String CMP_NM1 = "cmpNm1";
    /** 公司Nm2. */
    String CMP_NM2 = "cmpNm2";
    /** 新旧フラグ. */
    String KBN_ORDER_NEW_FILL = "1";
    /** 新旧フラグ. */
    String KBN_ORDER_NEW_SURE = "2";
    /** 資料添付flag. */
    String STOP_FLG = "02";

    /** 接続キー. */
    /** 学生姓名. */
    String STU_NM = "stuNm";
    /** 学生学号. */
    String STU_ID = "stuId";
    /** 创建时间. */
    String CREAT_DT = "createDt";
    /** 指導者氏名. */
    String TEA_NM = "teaNm";
    /** 指導者氏名 手机号码. */
    String MOBILE_NO = "mobileNo";
    /** 所属写真. */
    String STU_IMG = "stuImg";
    /** 生活日誌ID */
    String RPT_ID = "rptId";
    /** 提出時刻 */
    String CREATE_DT = "createDt";
    /** 提出日数 */
    String RPT_DAY = "rptDay";
    /** 内容 */
    String COMMENT = "comment";
    /** 返信有無 */
    String TEA_CONFIRM_FLG = "teaConfirmFlg";
    /** 改定申請可否 */
    String ADOPT_FLG = "adoptFlg";
    /** 申請日付 */
    String APPLY_DT = "applyDt";
    /** 修正日時 */
    String CHG_APPLY_DT = "chgApplyDt";
    /** 修改理由 */
    String CHG_REASON = "chgReason";
    /** ステータス */
    String STATUS = "status";
    /** パス */
    String PATH = "path";
    /** ファイル */
    String FILE = "file";
    /** 图片文件标识 */
    String IMG_FILE_FLG = "imgFileFlg";
    /** 缩略图相对路径 */
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";
    /** 类型 */
    String TYPE = "type";
    /** 姓名 */
    String NAME = "name";
    /** 协议 */
    String PROTOCOL = "protocol";
    /** シーズン */
    String PRC_PERIOD_ID = "prcPeriodId";
    /** 実践阶段 */
    String PRC_PERIOD = "prcPeriod";
    /** 実践状态 */
    String PRC_STATUS = "prcStatus";
    /** 実践阶段种类 */
    String PRC_PERIOD_CTG = "prcPeriodCtg";
    /** 评语 */
    String TEA_REMARK = "teaRemark";
    /** 定位信息 */
    String CHECK_IN_POS_FLG = "checkinPosFlg";
    /** 以前 */
    String CN_CHAR_BEFORE = "以前";
    /** 以后 */
    String CN_CHAR_AFTER = "以后";

    /** 评星 */
    String TEA_JUDGE_STAR_CNT = "teaJudgeStarCnt";
    /** 评星 */
    String CNT = "cnt";
    /** 指导协议*/
    String PRC_PROTOCOL_PATH = "prcProtocolPath";
    /** 指导协议*/
    String PRC_PROTOCOL_TITLE = "prcProtocolTitle";
    /** 指导协议*/
    String PRC_PROTOCOL_NM = "prcProtocolNm";
    /** 签到位置。 */
    String CHECK_IN_POS = "checkinPos";
    /** 签退位置。 */
    String CHECK_OUT_POS = "checkoutPos";
    /** 位置说明。 */
    String CHECK_IN_POS_NM = "checkinPosNm";
    /** 工作状态。 */
    int KBN_WORK_STATUS = 3;
    /** study_type_no_need */
    int KBN_DATE = 2;
    /** 审核区分 */
    int KBN_CHECK_PRC = 4;
    /** work_flag. */
    String WORK_FlAG = "workflag";
    /** time_flag. */
    String TIME_FLAG = "timeflag";
    /** pos. */
    String APPLY_POS = "applyPos";

    /** BUNDLE_STATUS. */
    String BUNDLE = "bundle";

    /**筛选标记*/
    String FILTER_ALL = "0";
    /**筛选标记*/
    String FILTER_NOT_SURE = "1";
    /**筛选标记*/
    String FILTER_SURE = "2";
    /**固定字符串*/
    String TO = "~";
    /**固定字符串*/
    String ON = "1";
    /**固定字符串*/
    String OFF = "0";

    /**确认*/
    String OK = "确认";
    /**取消*/
    String CANCLE = "取消";
    /**不同意*/
    String DISADOPT = "不同意";
    /**接続键值stus的头像*/
    String ITEM_IMAGE = "itemImage";
    /**班级名*/
    String CLASS_NM = "classNm";
    /**系名*/
    String DEPT_NM = "deptNm";
    /**专业名*/
    String MAJOR_NM = "majorNm";

}
