/*
 * Holds the constants of the ws0040 my-work screen: date and time patterns, report period codes
 * and labels, key names for company, trade, check-in, evaluation, notice and report data, dialog
 * and upload texts, and media choice labels. IntentKey groups more key names, and
 * StartActivityForResult gives int request codes that are all distinct, from 1 to 14 with 10
 * unused. Every field is a compile-time constant, so callers inline the values and must be rebuilt
 * after a change.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * @ClassName: AS004xConst
 * @Description: 我的工作模块常量接口
 * 
 */
public interface AS004xConst {

	public static final String PRG_ID = "ws0040"; // 程序ID
	/**
	 * EEEE in date patterns gives the full weekday name, whose language follows the formatter's
	 * locale.
	 */
	public static final String WEEK_FOMAT = "EEEE"; // 星期的格式
	/**
	 * Year-month pattern with a dash, unlike the slash form in AS003xConst; text in one form does
	 * not parse with the other pattern.
	 */
	public static final String YM_DATE_FOMAT = "yyyy-MM";// 年月的格式
	public static final String MONTH_ADAPTER = "monthAdapter"; // 选择报告月的适配器
	public static final String YEAR_ADAPTER = "yearAdapter";// 选择报告年的适配器
	public static final String DAY_ADAPTER = "dayAdapter";
	public static final String PRC_PROTOCOL_TITLE = "prcProtocolTitle";
	public static final String PRC_PROTOCOL_NM = "prcProtocolNm";
	public static final String PRC_PROTOCOL_PATH = "prcProtocolPath";
	public static final String CN_CHAR_BEFORE = "以前";
	public static final String CN_CHAR_AFTER = "以后";
	public static final String COM_NAME = "comname";
	public static final String TRADE_CLS1_NM = "tradeCls1Nm";
	public static final String TRADE_CLS2_NM = "tradeCls2Nm";
	public static final String TRADE_CLS1_ID = "tradeCls1Id";
	public static final String TRADE_CLS2_ID = "tradeCls2Id";
	public static final String STATUS_INTENT_KEY = "statusIntentKey"; // 状态传值标识
	public static final String CHG_CTG = "chgCtg"; // 异动所传传过来的identity
	public static final String CHG_CTG_ID = "chgCtgId"; // 异动所传传过来的Id
	public static final String CHG_REASON = "chgReason"; // 异动所传传过来的reason
	public static final String DATE_INTENT_KEY = "dateIntentKey"; // 时间传值标识
	/**
	 * DATE_FLG and TIME_FLG are key names, and the TIME_FLG entry holds the text true or false,
	 * not a boolean.
	 */
	public static final String DATE_FLG = "dateFlg";
	public static final String TIME_FLG = "timeFlg"; // 是否已经选择了时间，标志：“true”已选择，“false”未选择
	/**
	 * The period codes 1, 2 and 3 match PRC_KBN_* in AC007xConst, and since they are strings,
	 * comparisons must be made on text.
	 */
	public static final String PRC_KBN_DAY = "1";
	public static final String PRC_KBN_WEEK = "2";
	public static final String PRC_KBN_MONTH = "3"; // 程序类别：日报，周报，月报
	public static final String RPT_WEEK = "week";
	public static final String EMAIL_AUTH_FLG = "eMailAuthFlg";
	public static final String SURE = "确定";
	public static final String CANCLE = "取消";
	public static final String DAY_DATE = "报告日";
	public static final String DIALOG_TIP = "确认移除已添加图片吗？";
	public static final String DIALOG_TITLE = "提示";
	public static final String ITEM_IMAGE = "itemImage";
	public static final String WEEK = "报告周";
	public static final String MONTH = "报告月";
	public static final String TO = "~";
	/**
	 * Same values as AC007xConst's WS0040_BUNDLE_KEY and WS0040_INTENT_KEY, so both sides read and
	 * write the same entries.
	 */
	public static final String WS0040_BUNDLE_KEY = "prcKbn";
	public static final String WS0040_INTENT_KEY = "bundle";
	public interface IntentKey {
		/**
		 * IntentKey.CHG_CTG and IntentKey.TRADE_CLS2_NM repeat the outer CHG_CTG and TRADE_CLS2_NM
		 * values, so either name reaches the same entry.
		 */
		public static final String TRADELIST = "tradeList";// 行业类别dailog
		public static final String CHG_CTG = "chgCtg";// 异动
		public static final String COMMON_CODE = "commoncode";
		public static final String COMLIST = "comlist";
		public static final String REC_RUIT_LIST = "recruitList";
		public static final String TERM_BEGIN_DATE = "termBeginDate";
		public static final String TERM_END_DATE = "termEndDate";
		public static final String TERM_WEEKS = "termWeeks"; // 研修周数
		public static final String TRADE_CLS2_NM = "tradeCls2Nm";

	}

	public interface StartActivityForResult {
		/**
		 * Codes are unique within this group, so a result handler can switch on them; a new code
		 * must avoid 1 to 9 and 11 to 14.
		 */
		public static final int DATE_REQ_CODE = 2;// 日期的的请求码（请求码相当于标）
		public static final int STATUS_REQ_CODE = 1;// 研修状况资源ID的请求码（请求码相当于标）
		public static final int WRITE_REQ_CODE = 3;// 填写报告活动返回标志
		public static final int REQUEST_SELECT_BEGIN_WEEK = 4;// 开始周活动返回
		public static final int REQUEST_SELECT_END_WEEK = 5;// 结束周活动返回
		public static final int INTER_AGREEMENT = 13; // 实习协议书模版
		public static final int INTER_PLAN = 14; // 实习计划书模版
		public static final int CHG_CTG_CODE = 11; // 异动所返回的code
		public static final int CHANGE_CODE = 12; // 异动所返回的CHANGE_CODE
		public static final int ENTERPRISE_CODE = 9; // 企业属性的结果
		public static final int TRADE_CODE = 7; // 行业大类的结果
		public static final int TRADE_CLS2_CODE = 8; // 行业小类的结果
		public static final int REC_RUIT_CODE = 6; // 招聘方式的结果
	};

	public static final String APPLY_DT = "applyDt";

	public static final String CREATE_DT = "createDt";

	public static final String CHECK_IN_POS = "checkinPos"; // 签到点

	public static final String CHECK_OUT_START_TIME = "checkoutStartTime";

	public static final String CHECK_OUT_END_TIME = "checkoutEndTime";

	public static final String ADOPTFLG = "adoptFlg";// 申请采用标志


	public static final String CHECK_IN_POS_NM = "checkinPosNm";

	public static final String CMP_ID = "cmpId"; // 企业ID

	public static final String CMP_NM = "cmpNm"; // 企业名称

	public static final String WORK_TIME_ID = "workTimeId";

	public static final String WORK_TIME_CTG = "workTimeCtg";

	public static final String RECRUIT_WAY_CTG = "recruitWayCtg"; // 招聘方式

	/**
	 * TEA_CONFIRM_FLG and EMP_CONFIRM_FLG are key names; the flag values below are 3 and 4 for
	 * company and 1 and 2 for resume evaluation, all distinct from each other.
	 */
	public static final String TEA_CONFIRM_FLG = "teaConfirmFlg"; // 老师评价标志
	public static final String EMP_CONFIRM_FLG = "empConfirmFlg"; // 企业评价标志
	public static final String CMP_EVALUATE_YES_FLG = "3";// 老师评价企业
	public static final String CMP_EVALUATE_NO_FLG = "4";
	// 我的简历评价标识
	public static final String SCH_EVALUATE_YES_FLG = "1";// 老师评价简历标识
	public static final String SCH_EVALUATE_NO_FLG = "2";
	// 最多星星
	public static final String TEA_JUDGE_STARCNT = "teaJudgeStarCnt";
	// 评语
	public static final String TEA_REMARK = "teaRemark";
	// 最多星星次数
	public static final String EMP_JUDGE_STARTCNT = "empJudgeStarCnt";
	// 企业评价评语
	public static final String EMP_REMARK = "empRemark";

	public static final String NOTICE_KIND_ID = "noticeKindId"; // 通知种别ID
	public static final String NOTICE_KIND_CTG = "noticeKindCtg"; // 通知种别
	/**
	 * The sort codes are the strings 1, 2 and 3, the same text as the PRC_KBN codes, so only the
	 * field being read decides which meaning applies.
	 */
	public static final String ORDER_BY_PRC_TIME = "1";// 按手续先后（默认）
	public static final String ORDER_BY_CMP_NEWEST_EVALUATE = "2";// 按最新企业评价
	public static final String ORDER_BY_SCH_NEWEST_EVALUATE = "3";// 按最新简历评价

	public static final String IMAGE_INTENT_KEY = "imageIntentKey";
	/**
	 * OFF and ON are the text 0 and 1, not booleans.
	 */
	public static final String OFF = "0";
	public static final String ON = "1";
	public static final String SUCCESS_OK = "提交成功。";
	public static final String KEEP_UPLOADING = "继续上传";
	public static final String UPLOADING = "正在上传中，请稍等片刻";
	public static final String WANT_CANCLE = "上传没有完成，确定取消吗？";
	public static final String DAY_CONTENT = "日报内容";
	public static final String WEEK_CONTENT = "周报内容";
	public static final String MONTH_CONTENT = "月报内容";
	public static final String WRITE_DAILY_HINT = "填写一下日报的内容吧";
	public static final String WRITE_WEEKLY_HINT = "填写一下周报的内容吧";
	public static final String WRITE_MONTHLY_HINT = "填写一下月报的内容吧";
	public static final String SPINNER_NM = "spinnerNm";
	public static final String SPINNER_RANGE = "spinnerRange";
	public static final String SPINNER_WEEK = "spinnerWeek";
	public static final String SPINNER_YEAR = "spinnerYear";
	public static final String BEGIN_YEAR = "beginYear";
	public static final String END_YEAR = "endYear";
	public static final String BEGIN_TIME = "beginTime";
	public static final String END_TIME = "endTime";
	public static final String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
	public static final String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";
	public static final String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";
	public static final String IVDOC = "ivDoc";

	// 周报底部封装的数据
	public static final String RPT_DATE = "rptDate";
	public static final String DAILY_CHKSEQNO = "dailyChkSeqNo";//日报流水编号
	/**
	 * Same value as NO_READ, so either name addresses the same entry.
	 */
	public static final String NO_READ = "noRead";//是否已读
	public static final String WS0040_NO_READ = "noRead";//是否已读
	public static final String SUB_CD = "subCd";
	public static final String FILE_NM = "fileNm";
	public static final String TYPE = "type";
	public static final String RPT_ID = "rptId";
	public static final String RPT_CONTENT = "rptContent";
	public static final String PRC_MONTH = "prcMonth";
	public static final String PATH = "path";

	/**
	 * The two values differ, so a scheme check picks content or file and any other scheme matches
	 * neither; AC002xConst holds the same pair.
	 */
	public static final String URI_SCHEME_CONTENT = "content";
	public static final String URI_SCHEME_FILE = "file";
	public static final String TAKE_A_PHOTO = "拍照";
	public static final String TAKE_A_VIDEO = "录像";
	public static final String FROM_ALBUM = "从相册选择";
	public static final String FROM_VIDEO_ALBUM = "从视频册选择";
	/**
	 * HH gives the hour 00 to 23 and mm the minutes, so a quarter past two in the afternoon
	 * formats as 14:15.
	 */
	public static final String TIME_FOMAT = "HH:mm";
	/**
	 * Full date pattern with dashes, the year-month pattern above with the day added.
	 */
	public static final String DATE_FOMAT = "yyyy-MM-dd";
	public static final String WORK_FLG = "workFlg";
	public static final String IMG_FILE_FLG = "imgFileFlg";          // 是否带图片
	public static final String THUMB_RELATIVE_URL = "thumbRelativeUrl";// 缩略图的URL
	public static final String FILE_TOO_LARGE = "文件过大";
}
