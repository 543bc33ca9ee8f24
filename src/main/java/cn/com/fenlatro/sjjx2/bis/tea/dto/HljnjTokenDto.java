/*
 * Token response whose field names keep the snake_case spelling of its keys; expires_in is held as
 * a string, not a number.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class HljnjTokenDto {

	private static final long serialVersionUID = 1L;

	public String access_token;

	public String token_type;

	public String expires_in;

	public String scope;

	public String jti;
}
