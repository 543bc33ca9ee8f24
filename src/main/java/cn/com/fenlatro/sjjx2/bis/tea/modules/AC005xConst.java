/*
 * Holds the wc0050 program ID and dialog button texts; both nested key and request-code groups are
 * empty.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * @ClassName: AC005xConst
 * @Description: V_AC005常量接口
 * 
 */
public interface AC005xConst {

	public static final String CANCEL = "取消";
	public static final String OK = "确认";
	public static final String PRG_ID = "wc0050"; // 程序ID
	public interface IntentKey {

	}

	public interface StartActivityForResult {

	}
}
