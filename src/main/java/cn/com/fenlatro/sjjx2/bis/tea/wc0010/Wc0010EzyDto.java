/*
 * Serializable result of single sign-on, holding a status code and a nested Data object with the
 * user code.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0010;

import java.io.Serializable;

/**
 * 单点登录 认证结果Dto
 */
public class Wc0010EzyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 返回代码（"1"：成功） */
    public String code;

    public Data data;

    /**
     * This type must stay Serializable for the enclosing result to serialize.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 用户编号 */
        public String user_code;
    }
}
