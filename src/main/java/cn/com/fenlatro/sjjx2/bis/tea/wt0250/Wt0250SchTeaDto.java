package cn.com.fenlatro.sjjx2.bis.tea.wt0250;

/**
 * 老师信息Dto。
 *
 */
public class Wt0250SchTeaDto {

    /**
     * School teacher contact keyed by teaId; teaRoleId has no match in Wt0250CmpTeaDto.
     */
    private static final long serialVersionUID = 1L;

    /** 老师主键ID. */
    public String teaId;

    /** 学校主键ID. */
    public String schId;

    /** 老师姓名. */
    public String teaNm;

    /** 性别. */
    public String gender;

    /** 手机号. */
    public String mobileNo;

    /** wechat Id. */
    public String wechatId;

    /** QQ Id. */
    public String qqId;
    
    /** 老师角色ID. */
    public String teaRoleId;

    /** 照片. */
    public String photoPathM;

}
