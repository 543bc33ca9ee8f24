/*
 * Token response that adds a refresh token; field names keep the snake_case keys, and expiry is
 * text.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LncjTokenDto {

	private static final long serialVersionUID = 1L;

	public String access_token;

	public String token_type;

	public String expires_in;

	public String refresh_token;
}
