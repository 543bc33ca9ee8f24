/*
 * Holds the wc0120 program ID and the key for passing leave info JSON.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * @ClassName: AC0120xConst
 *
 */
public interface AC0120xConst {

	 public static final String PRG_ID = "wc0120";
	 public static final String LEAVE_INFO_JSON = "leaveInfoJSON";// json传参
}
