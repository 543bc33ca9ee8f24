/*
 * Response carrying a redirect URL and a boxed success flag that may be null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LntdCodeDto {

	private static final long serialVersionUID = 1L;

	public String redirectURL;

	public Boolean success;

}
