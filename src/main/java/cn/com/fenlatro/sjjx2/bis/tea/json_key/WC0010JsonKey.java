/*
 * Declares string constants whose values name password, SMS code, device, user, school and flag
 * fields. A class implementing the interface inherits them unqualified.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

/**
 * 登陆画面Keys
 */
public interface WC0010JsonKey {

    public static final String PASSWORD = "password";

    public static final String CMP_ID = "cmpId";

    public static final String USER_ID = "userId";

    /**
     * The value is the capitalised "UDID", whereas AT004xConst.UDID is "udId", so the two do not
     * address the same key.
     */
    public static final String UD_ID = "UDID";

    public static final String BIZ_ID = "bizId";

    public static final String SMS_CD = "smsCd";

    public static final String LOGIN_OS = "loginOs";

    public static final String LOGIN_DEVICE_TYPE = "loginDeviceType";

    public static final String LOGIN_DEVICE_NO = "loginDeviceNo";

    /**
     * The value starts with a capital letter, unlike the camelCase values around it.
     */
    public static final String IDENTITY = "Identity";

    public static final String MSG = "msg";

    public static final String IN_SCH_ID = "inSchId";

    public static final String CLASS_ID = "classId";

    public static final String MOBILE_PHONE_NO = "mobilePhoneNo";

    public static final String INDEX_FLG = "indexFlg";

    public static final String SCH_ID = "schId";

    public static final String SCH_NM = "schNm";

    public static final String EMP_ID = "empId";

    public static final String AUTO_LOGIN_FLG = "autoLoginFlg";

    public static final String APP_LOGO_PATH = "appLogoPath";

    public static final String USER_FLG = "userFlg";

}
