/*
 * Serializable wrapper for one function code, the element type of the user function lists.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class UserFunctionId implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // 功能编码
    public String subCd;

}
