/*
 * Code and message pair carried as the content of a login response.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LnqgLoginContentDto {

	private static final long serialVersionUID = 1L;

	public String code;
	public String message;
}
