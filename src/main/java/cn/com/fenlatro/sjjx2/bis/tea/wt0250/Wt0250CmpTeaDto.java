package cn.com.fenlatro.sjjx2.bis.tea.wt0250;

/**
 * Company-side staff contact, keyed by empId and cmpId instead of the teaId used in
 * Wt0250SchTeaDto.
 */
public class Wt0250CmpTeaDto {

    private static final long serialVersionUID = 1L;

    /** 教职工主键ID. */
    public String empId;

    /** 企业主键ID. */
    public String cmpId;

    /** 模拟企业名称. */
    public String cmpNm;

    /** 教职工姓名. */
    public String empNm;

    /** 性别. */
    public String gender;

    /** 学校主键ID. */
    public String schId;

    /** 手机号. */
    public String mobileNo;

    /** wechat Id. */
    public String wechatId;

    /** QQ Id. */
    public String qqId;

    /** 照片. */
    public String photoPathM;

}
