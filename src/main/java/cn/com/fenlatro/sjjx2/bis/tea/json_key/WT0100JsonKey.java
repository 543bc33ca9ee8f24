/*
 * Repeats every constant of WT0090JsonKey with the same names and values, and adds ROLE_ID.
 * Changing a value in only one of the two interfaces makes them diverge.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WT0100JsonKey {

    /**
     * The only camelCase value here, "roleId", matching ROLE_ID in WT0040JsonKey, WT0050JsonKey
     * and WT0080JsonKey.
     */
    static final String ROLE_ID = "roleId";

    static final String ORDER_TYPE = "KEY_ORDER_TYPE";

    static final String DEPT_ID_LIST = "KEY_DEPT_ID_LIST";

    static final String MAJOR_ID = "KEY_MAJOR_ID";

    static final String CLASS_ID = "KEY_CLASS_ID";

    static final String FILTER_BEGIN = "KEY_FILTER_BEGIN";

    static final String FILTER_END = "KEY_FILTER_END";

    static final String RPT_ID = "KEY_RPT_ID";

    static final String RPT_DTO = "KEY_RPT_DTO";

    static final String FILTER_ROOM_SEARCH = "KEY_FILTER_ROOM_SEARCH";

    static final String FILTER_ACADEMY = "KEY_FILTER_ACADEMY";

    static final String FILTER_ROOM = "KEY_FILTER_ROOM";
}
