/*
 * Enumerates staff roles, each pairing a role id string with a Chinese display name; the static
 * arrays group roles for role-setting choices, and getNmById maps an id back to its constant.
 * toString returns the id, not the name, so string concatenation yields codes such as "01_2"; use
 * getName or getRoleNm for display text.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

/**
 * Description: 角色枚举类
 */
public enum ZjyRole {

    /**
     * Ids are strings, not numbers: "01" and "1" differ, and suffixed ids such as "01_3" are roles
     * separate from "01".
     */
    PTJS("01", "教学"),
    SXSGLJS("01_2", "实训室管理员"),
    XNZDJS("01_3", "校内指导教师"),
    LWZDJS("01_4", "论文指导教师"),
    FDY("03", "辅导员"),
    EJXYGL("05", "系部管理"),
    JWC("06", "教务处"),
    JYB("15", "就业办"),
    JYS("08", "专业管理"),
    BZR("09", "班主任"),
    YXLD("10", "院系领导"),
    JYGZGLY("13", "就业跟踪管理员"),
    JYXXGLY("14", "就业信息管理员"),
    XGBZR("11", "学工办主任");

    public static final ZjyRole[] ALL = {PTJS, SXSGLJS,  XNZDJS, LWZDJS, FDY, EJXYGL, JWC,  JYS, BZR,  JYXXGLY, XGBZR, JYGZGLY, YXLD};
    public static final ZjyRole[] EJXYGL_ALL = {PTJS, SXSGLJS,  XNZDJS, LWZDJS, FDY, EJXYGL, JYS, BZR};
    public static final ZjyRole[] CAN_SET_ROLE = {PTJS, EJXYGL, JWC, JYS};
    //二级学院管理只能设置教学角色
    public static final ZjyRole[] EJXY_GL_CAN_SET_ROLE = {PTJS};
    public static final ZjyRole[] EXCEL_CAN_SET_ROLE = {EJXYGL, JWC};
    public static final ZjyRole[] CAN_NOT_SET_ROLE = {SXSGLJS, XNZDJS, LWZDJS, FDY};

    private String roleId;
    private String roleNm;

    ZjyRole(String roleId, String roleNm) {
        this.roleId = roleId;
        this.roleNm = roleNm;
    }

    @Override
    public String toString() {
        return roleId;
    }

    /**
     * Returns the same value as getRoleNm.
     */
    public String getName() {
        return roleNm;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleNm() {
        return roleNm;
    }

    /**
     * A null roleId throws NullPointerException from the string switch. Any id without a case
     * returns null, so callers must check the result.
     */
    public static ZjyRole getNmById(String roleId) {
        // Matches exact, case-sensitive strings and is the inverse of getRoleId: "01_2" gives
        // SXSGLJS, while "1" or "01 " falls to default.
        switch (roleId) {
            case "01":
                return PTJS;
            case "01_2":
                return SXSGLJS;
            case "01_3":
                return XNZDJS;
            case "01_4":
                return LWZDJS;
            case "03":
                return FDY;
            case "05":
                return EJXYGL;
            case "06":
                return JWC;
            case "08":
                return JYS;
            case "09":
                return BZR;
            case "10":
                return YXLD;
            case "11":
                return XGBZR;
            case "13":
                return JYGZGLY;
            case "14":
                return JYXXGLY;
            case "15":
                return JYB;
            default:
                return null;
        }
    }
}
