/*
 * Shared key names for user, role, school, class, department, major and identity values, plus the
 * identity codes themselves in a nested interface.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

public interface SchConst {

    // 联动关键字
    /** 账号 */
    public static final String USERID = "KEY_USER_ID";
    /** 用户级别 */
    public static final String ROLEID = "KEY_ROLE_ID";

    /** 学校ID */
    public static final String SCH_ID = "XQ_SCH_ID";
    /** 班级ID */
    public static final String CLASSID = "KEY_CLASS_ID";
    /** 学校名称 */
    public static final String SCH_NM = "XQ_SCH_NM";
    /** 学院ID */
    public static final String DEPTID = "KEY_DEPT_ID";
    /** 专业ID */
    public static final String MAJORID = "KEY_MAJOR_ID";
    /** 校内ID */
    public static final String IN_SCH_ID = "XQ_IN_SCH_ID";
    /** 高德云图记录ID */
    public static final String AMAP_YUNTU_REC_ID = "KEY_AMAP_YUNTU_REC_ID";

    /**
     * Uses the XQ_ prefix like SCH_ID and SCH_NM, unlike the KEY_ keys.
     */
    public static final String IDENTITY = "XQ_IDENTITY";

    /** 第一次登录标志位 **/
    public static final String FIRST_LOGIN_FLG = "firstLoginFlg";

    /**
     * Codes are two-digit strings; ADMIN is "09", so 05 to 08 are unassigned, and the fields are
     * implicitly public static final.
     */
    interface Identity {
        /** 学生 */
        String STU = "01";
        /** 教师（班主任）*/
        String TEA = "02";
        /** 外部教职 */
        String EMP = "03";
        /** 实践导师 */
        String PT_TEA = "04";
        /** 管理员 */
        String ADMIN = "09";
    }
}
