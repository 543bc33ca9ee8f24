/*
 * String constants naming sign-in requests: sign-in data, signing in and out, history and initial
 * setup. setSignIn, setSignOut and getSignInfo also appear with the same values in WS0040Method.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WT0060Method {
    /**
     * 签到签退相关数据
     */
    public static final String GET_SIGN_INFO = "getSignInfo";

    /**
     * 签到逻辑处理
     */
    public static final String SET_SIGN_IN = "setSignIn";

    /**
     * 签退逻辑处理
     */
    public static final String SET_SIGN_OUT = "setSignOut";

    /**
     * 历史签到签退
     */
    public static final String GET_SIGN_HISTORY = "getSignHistory";

    /**
     * 初始化签到信息
     */
    public static final String INIT_SIGN_INFO = "initSignInfo";
}
