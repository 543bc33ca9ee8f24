/*
 * Token type and access token pair, named after their snake_case keys.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LntdTokenDto {

	private static final long serialVersionUID = 1L;

	public String token_type;
	public String access_token;
}
