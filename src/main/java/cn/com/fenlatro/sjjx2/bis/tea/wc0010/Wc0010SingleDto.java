/*
 * Holds identity-provider user attributes as a string map; serializing it requires the runtime Map
 * to be serializable.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0010;

import java.io.Serializable;
import java.util.Map;

/**
 * 统一身份认证 用户信息（userProfile）Dto
 */
public class Wc0010SingleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户属性（uid 等） */
    public Map<String, String> data;
}
