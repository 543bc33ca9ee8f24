/*
 * Names the JSON fields of the login screen: user and password, school and device details, and
 * login flags.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants.json_key;

/**
 * Description: 登录画面
 */

public interface WC0010JsonKey {

    String USER_ID = "userId";
    String PASSWORD = "password";
    String CMP_ID = "cmpId";
    String EMP_ID = "empId";
    String IN_SCH_ID = "inSchId";
    String SCH_ID = "schId";
    /**
     * UD_ID is uppercase "UDID", while AT004xConst.UDID is "udId"; keys are case-sensitive, so
     * these are different fields.
     */
    String UD_ID = "UDID";
    String AUTO_LOGIN_FLG = "autoLoginFlg";


    String LOGIN_DEVICE_NO = "loginDeviceNo";
    String LOGIN_DEVICE_TYPE = "loginDeviceType";

    String IDENTITY = "Identity";
    String LOGIN_OS = "loginOs";
    String MOBILE_PHONE_NO = "mobilePhoneNo";
    String SCH_NM = "schNm";

    String CLASS_ID = "classId";
    String APP_LOGO_PATH = "appLogoPath";
    String INDEX_FLG = "indexFlg";
    String USER_FLG = "userFlg";

}
