/*
 * Carries profile fields for the user-info edit screen in both directions. Besides the editable
 * fields, it holds the upload size limit and an updated token, so one type serves as both request
 * and reply.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0020;

import java.io.Serializable;

/**
 * 个人信息编辑（updateUserInfo）Dto：编辑画面的输入与返回
 */
public class Wc0020UserInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 姓名 */
    public String name;
    /** 性别 */
    public String sexKind;
    /** 手机号 */
    public String mobileNo;
    /** QQ */
    public String qqId;
    /** 微信 */
    public String wechatId;
    /** 邮箱 */
    public String email;
    /** 现住址 */
    public String currentAddr;
    /** 个人简介 */
    public String profile;
    /** 头像 */
    public String photoPath;
    /** 上传图片的最大尺寸 */
    public String ulMaxImgSize;
    /** 更新后的令牌 */
    public String appTokenKey;
}
