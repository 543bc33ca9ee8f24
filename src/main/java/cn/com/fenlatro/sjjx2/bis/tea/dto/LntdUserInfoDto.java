/*
 * Role id and user name, with capitalised field names kept as spelled.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LntdUserInfoDto {

	private static final long serialVersionUID = 1L;

	public String RoleID;
	public String UserName;
}
