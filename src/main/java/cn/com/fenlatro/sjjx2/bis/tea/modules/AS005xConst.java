/*
 * Holds the ws0050 program ID and key names for one teacher's details: school, teacher, company,
 * role, phone, photo and chat ids.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * @ClassName: AS005xConst

 */
public interface AS005xConst {

	 public static final String PRG_ID = "ws0050";
	 public static final String SCH_ID = "schId";
	 public static final String TEA_ID = "teaId";
	 public static final String TEA_NM = "teaNm";
	 public static final String GENDER = "gender";
	 public static final String CMP_ID = "cmpId";
	 public static final String TEA_ROLE_ID = "teaRoleId";
	 public static final String TEA_ROLE_NM = "teaRoleNm";
	 public static final String MOBILE_NO = "mobileNo";
	 public static final String PHOTOPATH_M = "photoPathM";
	 /**
	  * The key strings qqId and wechatId must be matched exactly, case included, by any reader.
	  */
	 public static final String QQ_Id = "qqId";
	 public static final String WE_CHAT_ID = "wechatId";
	
}
