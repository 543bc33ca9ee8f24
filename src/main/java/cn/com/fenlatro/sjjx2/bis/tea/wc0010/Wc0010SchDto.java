/*
 * Describes one selectable school on the login screen as public string fields, all serializable.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0010;

import java.io.Serializable;

/**
 * 登录画面 学校一览（initSch）Dto
 */
public class Wc0010SchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学校ID */
    public String schId;
    /** 学校名 */
    public String schNm;
    /** 学校服务器地址 */
    public String schUrl;
    /** 学校Logo路径 */
    public String appLogoPath;
}
