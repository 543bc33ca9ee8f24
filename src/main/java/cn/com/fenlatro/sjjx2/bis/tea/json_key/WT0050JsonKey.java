/*
 * Declares order, department, major, role, class and search-text keys.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WT0050JsonKey {

    static final String ORDER_TYPE = "orderType";

    static final String DEPT_ID = "deptId";

    static final String MAJOR_ID = "majorId";

    static final String ROLE_ID = "roleId";

    static final String CLASS_ID = "classId";

    /**
     * The value is "classIdList", a key distinct from CLASS_ID's "classId".
     */
    static final String CLASS_LIST = "classIdList";

    /**
     * The only "KEY_" value here; it equals FILTER_ACADEMY in WT0090JsonKey and WT0100JsonKey.
     */
    static final String FILTER_ACADEMY = "KEY_FILTER_ACADEMY";

    static final String FN_SEARCH_TEXT = "searchText";
}
