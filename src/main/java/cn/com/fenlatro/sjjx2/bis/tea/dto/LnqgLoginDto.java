/*
 * Login response wrapper whose only field is the nested code-and-message content.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LnqgLoginDto {

	private static final long serialVersionUID = 1L;

	public LnqgLoginContentDto content;
}
