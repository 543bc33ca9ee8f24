/*
 * Declares string constants for record, location and user fields. Four of the values start with an
 * underscore.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WST0040JsonKey {

    /**
     * The value is the bare word "key".
     */
    static final String AMAP_KEY = "key";

    /**
     * _ID, _ADDRESS, _LOCATION and _NAME carry the leading underscore in their values as well as
     * their names.
     */
    static final String _ID = "_id";

    static final String _ADDRESS = "_address";

    static final String _LOCATION = "_location";

    static final String IDS = "ids";

    static final String _NAME = "_name";

    static final String TABLE_ID = "tableId";

    static final String USER_ID = "userId";

    static final String SCH_ID = "schId";

    static final String SCH_NM = "schNm";

    static final String USER_NM = "userNm";

    static final String E_MAIL = "eMail";

    static final String USER_FLG = "userFlg";

    static final String DATA = "data";
}
