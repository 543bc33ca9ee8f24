/*
 * Defines the wc0070 report screen's key names, report type labels, period codes and int request
 * codes for daily, weekly and monthly reports.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * @ClassName: AC007xConst
 * @Description: V_AC007常量接口
 * 
 */
public interface AC007xConst {

	public static final String PRG_ID = "wc0070"; // 程序ID
	public static final String BEGIN_TIME = "beginTime"; // 开始时间
	public static final String END_TIME = "endTime"; // 结束时间
	public static final String DATE = "date"; // 日期
	/**
	 * The key strings are reprotContent and reprotType exactly, and readers must use the same
	 * spelling.
	 */
	public static final String REPORT_CONTNET = "reprotContent"; // 报告内容
	public static final String REPORT_TYPE = "reprotType"; // 报告类型
	public static final String RPT_DATE = "rptDate"; // 报告日期
	public static final String PRC_MONTH = "prcMonth"; // 报告月
	public static final String SPINNER_WEEK = "spinnerWeek"; // 周报
	public static final String DAILY = "日报";
	public static final String WEEKLY = "周报";
	public static final String MONTHLY = "月报";
	public static final String WEEK = "周";
	public static final String MANY = "第";
	/**
	 * These two keys and the period codes 1, 2 and 3 hold the same values as the WS0040 keys and
	 * PRC_KBN codes in AS004xConst, so both screens read and write the same entries.
	 */
	public static final String WS0040_INTENT_KEY = "bundle";
	public static final String WS0040_BUNDLE_KEY = "prcKbn";
	public static final String PRC_KBN_DAY = "1";
	public static final String PRC_KBN_WEEK = "2";
	public static final String PRC_KBN_MONTH = "3";

	public interface IntentKey {

	}

	public interface StartActivityForResult {
		public static final int DAILY_CODE = 5;
		public static final int WEEK_CODE = 6;
		public static final int MONTHLY_CODE = 7;
	}
}
