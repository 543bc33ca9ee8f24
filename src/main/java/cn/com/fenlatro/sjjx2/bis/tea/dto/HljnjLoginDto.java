/*
 * Login response envelope: a success flag, return code, request id and message, with the user
 * payload nested in data.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class HljnjLoginDto {

	private static final long serialVersionUID = 1L;

	public HljnjUserDto data;
	public Boolean success;
	// 返回代码
	public String code;

	public String requestId;

	public String message;
}
