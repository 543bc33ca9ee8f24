/*
 * Defines the wc0020 program ID, a first-class-teacher flag value, URI type names, and the key
 * names and int request codes of the personal info edit screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * @ClassName: AC002xConst
 * @Description: V_AC002个人信息编辑常量接口
 * 
 */
public interface AC002xConst {

	public static final String PRG_ID = "wc0020"; // 程序ID
	public static final String TEA_MAIN_BELONG_FLG = "1"; // 首班主任标志
	/**
	 * The two values differ, so a type check can tell content from file, and any other type
	 * matches neither.
	 */
	public static final String URI_TYPE_CONTENT = "content"; // content类型
	public static final String URI_TYPE_FILE = "file"; // file类型
	
	public interface IntentKey {
		public static final String INTENT_KEY_STU_INFO = "backToUserInfo";
		public static final String INTENT_KEY_PHOTO_PATH = "photoPath";
		public static final String INTENT_KEY_BIG_PIC_URL = "path";
		public static final String INTENT_KEY_TO_AC0021 = "userInfoDto";// 响应编辑按钮
	}

	public interface StartActivityForResult { // 请求码
		/**
		 * Codes 2 and 1 differ, so results of image loading and of editing can be told apart.
		 */
		public static final int REQUEST_LOAD_IMAGE = 2; // 请求码（AC002 -> 本地图片）
		public static final int REQUEST_MODIFY_INFO = 1; // 请求码（AC002 -> 编辑）
	}
}
