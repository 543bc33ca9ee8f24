/*
 * Wrapper whose data field holds the nested role id and user name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LntdUserDto {
	private static final long serialVersionUID = 1L;

	public LntdUserInfoDto data;
}
