/*
 * Serializable role id and name pair, the element type of the user role lists.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class UserRoleDto implements java.io.Serializable {

    public String roleId;

    public String roleNm;
}
