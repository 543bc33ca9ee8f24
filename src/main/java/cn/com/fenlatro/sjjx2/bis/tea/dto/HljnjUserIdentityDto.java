/*
 * Single-field holder for the identity string inside the user payload.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class HljnjUserIdentityDto {

	private static final long serialVersionUID = 1L;
	public String identity;
}
