/*
 * Account details of a user; firstLogin is a boxed Boolean, so it may be null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class HljnjUserInfoDto {

	private static final long serialVersionUID = 1L;
	public String displayName;
	public String externalId;
	public Boolean firstLogin;
	public String ouName;
	public String ouUuid;
	public String userUuid;
	public String username;
}
