/*
 * Gathers the constants of the ws0030 job-search screen: open and sent flags, key names for job,
 * company and resume data, advanced-search key names, display fragments for job lists and resumes,
 * a year-month pattern and int request codes. The request codes sit at the top level, so both
 * nested interfaces are empty. Every field is a compile-time constant that callers inline.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * @ClassName: AS003xConst
 * @Description: 找工作模块常量接口

 */
public interface AS003xConst {

	 public static final String PRG_ID = "ws0030";			//程序ID
	 /**
	  * The open flags are all 1 and the unopen flags all 0, so the score, experience and reward
	  * flags are read the same way.
	  */
	 public static final String MRB_SCORE_OPEN = "1";		//成绩公开
	 public static final String MRB_EXPERIENCE_OPEN = "1";	//经历公开
	 public static final String MRB_REWARD_OPEN = "1";		//奖惩公开
	 /**
	  * MRB_NOTSEND and MRB_SENDED share their values with the unopen and open flags, so only the
	  * field being read decides the meaning.
	  */
	 public static final String MRB_NOTSEND = "0"; 			//投简历状态：未申请（申请）
	 public static final String MRB_SENDED = "1"; 			//投简历状态：已申请（未申请）
	 public static final String MRB_SCORE_UNOPEN = "0";		//成绩不公开
	 public static final String MRB_EXPERIENCE_UNOPEN = "0";//经历不公开
	 public static final String MRB_REWARD_UNOPEN = "0";	//奖惩不公开
	 public static final String EMPTY = "";					//空字符串
	 public static final String SENDED_FLG = "sendedFlg";	//是否已经投递
	 public static final String PERSON = "人";	
	 public static final String AT = "发布于";	
	 public static final String OVER_DUE = "overDue";
	 public static final String JOB_Num = "jobNum";	
	 public static final String ADDRESS_ID = "addressId";
	 public static final String ADDRESS_NAME = "addressName";
	 public static final String INTENT_KEY_SEARCH = "intentKeySearch";

	 
	 public static final String SURE = "确定";
	 public static final String CANCLE = "取消";
	 public static final String JOB_ADD_KEY = "jobAddressKey";
	 public static final String JOB_ADD_PRO_KBN = "pro";//提交数据时区分省
	 public static final String JOB_ADD_CITY_KBN = "city";//提交数据时区分市
	 public static final String SPINNER_NM = "spinnerNm";
	 
	 
	 public interface IntentKey {	
		 
	 }
	
	 public interface StartActivityForResult {
	 }
	/**
	 * PRO_REQ_CODE 12 and CITY_REQ_CODE 13 are distinct, but JOB_TYPE_REQ_CODE and
	 * JOB_ADD_CITY_REQ_CODE are both 2, so one result handler cannot tell those two apart by
	 * request code alone.
	 */
	public static final int PRO_REQ_CODE = 12;//职位选择活动的结果码（部门）触发标识
	public static final int CITY_REQ_CODE = 13;//职位选择活动的结果码（城市）触发标识
	public static final int JOB_TYPE_REQ_CODE = 2; //回找工作的请求码（请求码相当于标识）
	public static final int JOB_ADD_PRO_REQ_CODE = 1;//找工作高级搜索职位（部门）请求码
	public static final int JOB_ADD_CITY_REQ_CODE = 2;//找工作高级搜索职位（城市）请求码
	public static final int JOB_ADD_REQ_CODE = 3;//找工作高级搜索
	public static final int JOB_CLS2_REQ_CODE = 4;//找工作高级搜索:业种中分类请求码
	 //获取所有的省活动返回
		public static final String RESULT_KEY = "retJson";
	 //获取所有的市活动返回
		public static final String SPINNER_ID = "spinnerId";	
	/**
	 * jobBundle matches WS0030_JOB_INTENT_KEY in AC008xConst, so both screens use one key for job
	 * data.
	 */
	public static final String WS0030_JOB_INTENT_KEY = "jobBundle";
	public static final String WS0030_BUNDLE_KEY = "dto";
	public static final String WS0030_RESUME_INTENT_KEY = "resBundle";
	//职位脚本返回
	public static final String CMP_ID = "cmpId";
	public static final String CMP_NM = "cmpNm";
	public static final String RELEASE_DATE = "releaseDate";
	public static final String JOB_NM = "jobNm";
	public static final String JOB_DETAIL = "jobDetail";
	public static final String JOB_ID = "jobId";
	public static final String JOB_CLASSIFY_NM = "jobClassifyNm";
	public static final String JOB_CLASSIFY_ID = "jobClassifyId";
	public static final String SCH_NM = "schNm";
	//初始化所有高级搜索项参数
	public static final String JOB_TYPE_TEXT_INTENT_KEY = "jobTypeTextIntentKey";
	public static final String JOB_TYPE_INTENT_KEY = "jobTypeIntentKey";
	public static final String SALARY_TEXT_INTENT_KEY = "salaryTextIntentKey";
	public static final String JOB_PRO_TEXT_INTENT_KEY = "jobProTextIntentKey";
	public static final String JOB_PRO_INTENT_KEY = "jobProIntentKey";
	public static final String JOB_CITY_TEXT_INTENT_KEY = "jobCityTextIntentKey";	
	public static final String JOB_CITY_INTENT_KEY = "jobCityIntentKey";
	public static final String JOB_CLS2_INTENT_KEY = "jobCls2IntentKey";
	public static final String WORK_EXP_INTENT_KEY = "workExpIntentKey";
	public static final String EDU_EXP_INTENT_KEY = "eduExpIntentKey";
	//点击“开始”按钮情况
	public static final String LIMIT_FLG = "1";			//指定地区
	public static final String NO_LIMIT_FLG = "0";		//不限地区
	/**
	 * YES and SEND_FLG hold the text true, which equals Boolean.toString(true), so compare them
	 * against strings, not booleans.
	 */
	public static final String YES = "true";
	public static final String SEND_FLG = "true";
	//函数日期转换要传入的格式
	public static final String WORK_TIME = "workTime";
	public static final String EDU_TIME = "eduTime";
	/**
	 * In date pattern letters yyyy is the four-digit year and MM the two-digit month, joined here
	 * by a slash; AS004xConst uses a dash instead.
	 */
	public static final String YM_DATE_FOMAT = "yyyy/MM";//年月的格式为　yyyy/MM	

	public static final String BROWSE_NUM = "browseNum";
	public static final String SEND_NUM = "sendNum";
	public static final String VIEW_TIMES = "viewTimes";
	public static final String HOTEST_FLG = "1";
	public static final String NEWEST_FLG = "0";
	public static final String OPEN = "公开";
	public static final String UNOPEN = "非公开";
	/**
	 * Joined as JOB_LIST_LEFT, a low value, TO, a high value and RIGHT, these give text such as
	 * (3~5).
	 */
	public static final String JOB_LIST_LEFT = "(";
	public static final String TO = "~";
	public static final String RIGHT = ")";
	
	//我的简历
	public static final String LANGUAGE_DEGREE = "掌握程度";
	/**
	 * Both begin with a full-width comma, so they can follow the LANGUAGE_DEGREE text directly.
	 */
	public static final String RW_ABILITY = "，读写能力";
	public static final String LS_ABILITY = "，听说能力";
	public static final String MAJOR_NM = "majorName";
	
	public static final String EDU_DEGREE = "eduDegree";
	/**
	 * ZERO is the text 0, equal in value to NO_LIMIT_FLG, MRB_NOTSEND and the unopen flags.
	 */
	public static final String ZERO = "0";
}
