package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * AT025xX 常量定义类.
 *
 */
public interface AT025xConst {
    /** PRG_ID. */
    String PRG_ID = "ws0050";
    /** 公司Id. */
    String CMP_ID = "cmpId";
    /** 公司Nm. */
    String CMP_NM = "cmpNm";
    /** 老师Id. */
    String TEA_ID = "teaId";
    /** 老师Nm. */
    String TEA_NM = "teaNm";
    /** Role Id. */
    String TEA_ROLE_ID = "teaRoleId";
    /** 头像(中） */
    String PHOTOPATH_M = "photoPathM";
    /** 性别 */
    String GENDER = "gender";
    /** 电话. */
    String MOBILE_NO = "mobileNo";
    /** 学校Id. */
    String SCH_ID = "schId";
    /** qq. */
    String QQ_Id = "qqId";
    /** wechat. */
    String WE_CHAT_ID = "wechatId";
}
