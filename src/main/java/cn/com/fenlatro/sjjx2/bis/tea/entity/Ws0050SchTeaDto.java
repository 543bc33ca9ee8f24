package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 学校教师信息
 */
public class Ws0050SchTeaDto implements Serializable {

    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;

    /** 学校id */
    public String schId;
    /** 教师id */
    public String teaId;
    /** 教师姓名 */
    public String teaNm;
    /** 教师性别 */
    public String gender;
    /** 教师头像 */
    public String photoPathM;
    /** 手机号码 */
    public String mobileNo;
    /** qq id */
    public String qqId;
    /** 微信号 */
    public String wechatId;
    /** 教师角色id */
    public String teaRoleId;
}
