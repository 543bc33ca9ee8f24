/*
 * Holds the string constants of the wc0010 screen: flag values, key names and one prompt text,
 * plus nested IntentKey keys and an empty StartActivityForResult group. All fields are
 * compile-time constants, so callers inline the values and must be rebuilt after a change.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants.modules;

/**
 * @ClassName: AC001xConst
 * @Description: V_AC001常量接口
 * 
 */
public interface AC001xConst {

	public static final String PRG_ID = "wc0010"; // 程序ID
	public static final String SER_CON_FLG = "2"; // 确认服务协议
	public static final String ABOUT_FLG = "AboutFlg"; // 关于App
	public static final String EMAIL_AUTH_FLG = "eMailAuthFlg"; // 邮箱认证
	public static final String APP_LOGO_PATH = "appLogoPath";
	public static final String SCH_NM = "schNm";

	public interface IntentKey {
		public static final String INTENT_KEY_AUTO_LOGIN = "1";
		public static final String INTENT_KEY_FROM_LOGIN = "2";
		public static final String INTENT_KEY_SCH_LIST = "0001";
		/**
		 * Holds the same value as SCH_URL below, so either name reads or writes the same entry.
		 */
		public static final String INTENT_KEY_SCH_URL = "schUrl";
	}

	public interface StartActivityForResult {
	}
	public static final String DEVICE_TYPE_MOBILE = "02";
	public static final String SCH_URL= "schUrl";
	public static final String MONTHLY_CNT="monthlyCnt";
	public static final String WEEK_CNT="weeklyCnt";
	public static final String DAILY_CNT="dailyCnt";
	public static final String PWD = "pwd";
	public static final String SECURITY_CODE_HINT = "秒后重新获取";
}
