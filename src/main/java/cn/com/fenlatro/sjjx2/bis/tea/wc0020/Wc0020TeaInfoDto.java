package cn.com.fenlatro.sjjx2.bis.tea.wc0020;

import java.io.Serializable;

/**
 * 个人信息画面 教师信息（getTeaInfo）Dto
 */
public class Wc0020TeaInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 性别 */
    public String gender;
    /** 职务 */
    public String postNm;
    /** 职称 */
    public String technical;
    /** 学历 */
    public String eduLv;
    /** 学位 */
    public String degree;
    /** 手机号 */
    public String mobileNo;
    /** QQ */
    public String qqId;
    /** 微信 */
    public String wechatId;
    /** 现住址 */
    public String currentAddr;
    /** 邮箱 */
    public String eMail;
    /** 个人简介 */
    public String profile;
    /** 头像（小） */
    public String photoPathS;
    /** 上传图片的最大尺寸 */
    public String ulMaxImgSize;
}
