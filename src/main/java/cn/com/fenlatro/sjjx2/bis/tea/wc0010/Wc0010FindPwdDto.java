/*
 * Serializable carrier of one mobile number for the password-recovery screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0010;

import java.io.Serializable;

/**
 * 登录画面 找回密码（findPwd）Dto
 */
public class Wc0010FindPwdDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 手机号 */
    public String mobileNo;
}
