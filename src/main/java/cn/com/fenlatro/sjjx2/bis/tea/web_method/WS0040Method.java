package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 外部用户相关
 */
public interface WS0040Method {

	/**
	 * 基本信息初始化
	 */
	public static final String BASIC_INFO = "basicInfo";

	/**
	 * 参数信息初始化
	 */
	public static final String GET_CLS1_TO_CLS2 = "getCls1ToCls2";

	/**
	 * 获取企业列表
	 */
	public static final String GET_CMP_LIST = "getCmpList";

	/**
	 * 获取所属行业列表
	 */
	public static final String GET_CMP_INDUSTRY = "getCmpIndustry";

	/**
	 * 获取企业类型
	 */
	public static final String GET_CMP_KIND = "getCmpKind";

	/**
	 * 获取企业规模
	 */
	public static final String GET_CMP_SCALE = "getCmpScale";

	/**
	 * 获取实习工作时间
	 */

	public static final String GET_WORK_TIME_INFO_LIST = "getWorkTimeInfoList";

	/**
	 * 获取实习协议信息
	 */
	public static final String GET_PRCCON_INFO = "getPrcConInfo";

	/**
	 * 提交实习协议
	 */
	public static final String SET_PRCCON = "setPrcCon";


	/**
	 * 获取学生列表
	 */
	public static final String GET_STU_LIST = "getStuList";

	/**
	 * 获取整个实习期所有周列表
	 */
	public static final String  GET_TERM_WEEKS = "getTermWeeks";

	/**
	 * 签到
	 */
	public static final String SET_SIGN_IN = "setSignIn";

	/**
	 * 签退
	 */
	public static final String SET_SIGN_OUT = "setSignOut";
	/**
	 * 更新签到位置
	 */
	public static final String UPDATE_CHECK_POS="updateCheckPos";

	/**
	 * 签到签退相关数据
	 */
	public static final String GET_SIGN_INFO = "getSignInfo";

	/**
	 * 签到基本信息
	 */
	public static final String GET_SIGN_IN_BASIC_INFO = "getSignInBasicInfo";

	/**
	 * 历史签到签退
	 */
	public static final String GET_SIGN_HISTORY = "getMonthlyCheckinHist";

	/**
	 *  日报
	 */
	// 取得日报信息
	public static final String GET_DAILY_INFO = "getDailyInfo";
	// 写日报
	public static final String WRITE_DAILY = "writeDaily";
	// 分享日报
	public static final String GET_SHARE_DAILY_RPT_URL = "getShareDailyRptUrl";

	/**
	 * 周报
	 */
	// 取得周报信息
	public static final String GET_WEEKLY_INFO = "getWeeklyInfo";
	// 写周报
	public static final String WRITE_WeekLY = "writeWeekly";
	// 分享周报
	public static final String GET_SHARE_WEEK_RPT_URL = "getShareWeekRptUrl";


	/**
	 * 月报
	 */
	// 取得月报信息
	public static final String GET_MONTHLY_INFO = "getMonthlyInfo";
	// 写月报
	public static final String WRITE_MonthLY = "writeMonthly";
	// 分享月报
	public static final String GET_SHARE_MONTH_RPT_URL = "getShareMonthRptUrl";

	/**
	 * 离校申请相关
	 **/
	//	校外离校申请相关数据
	public static final String GET_REQ_INFO = "getReqInfo";

	//	校外申请离校
	public static final String SET_REQ_INFO = "setReqInfo";

	//	离校修改相关数据
	public static final String GET_CHG_REQ_INFO = "getChgReqInfo";

	//	离校修改申请列表
	public static final String GET_CHGREQ_LIST_INFO = "getChgReqListInfo";

	//	校外修改申请离校时间
	public static final String SET_CHG_REQ_INFO = "setChgReqInfo";

	/**
	 * 获取计划信息
	 */
	public static final String GET_PLAN_INFO = "getPlanInfo";

	/**
	 * 取得实习结束阶段相关信息
	 */
	public static final String GET_END_RPT_INFO = "getEndRptInfo";
	/**
	 * 设置实习企业信息
	 */
	public static final String SET_PRE_CMP_INFO = "setPrcCmpInfo";

	/**
	 * 实习协议
	 */
	// 取得实习协议信息
	public static final String GET_EXTPRC_PLANS = "getExtPrcPlans";
	// 保存实习协议信息
	public static final String SET_EXT_PRC_PLAN = "setExtPrcPlan";

	/**
	 * 实习协议图片
	 */
	// 取得实习协议图片
	public static final String GET_EXTPRC_PLAN_FILES = "getExtPrcPlanFiles";
	// 保存实习协议图片
	public static final String SET_EXTPRC_PLANFILES = "setExtPrcPlanFiles";
}
