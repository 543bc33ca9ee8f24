/*
 * Names JSON fields for student status data: school, user, email, table and flag fields, plus
 * underscore-led strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants.json_key;

/**
 * Description: 学生动态JsonKey
 */

public interface WST0040JsonKey {
    // 学校名称
    String SCH_NM = "schNm";
    String SCH_ID = "schId";
    String AMAP_KEY = "key";
    // 用户Id
    String USER_ID = "userId";
    // 用户Name
    String USER_NM = "userNm";
    // 邮箱
    String E_MAIL = "eMail";

    String DATA = "data";
    // tableId
    String TABLE_ID = "tableId";
    // userFlg
    String USER_FLG = "userFlg";


    String IDS = "ids";

    /**
     * 常量字符串
     */
    String _LOCATION = "_location";
    /**
     * Like _LOCATION above, these begin with an underscore, so appended to a name such as "user"
     * they give "user_id".
     */
    String _NAME = "_name";
    String _ADDRESS = "_address";
    String _ID = "_id";
}
