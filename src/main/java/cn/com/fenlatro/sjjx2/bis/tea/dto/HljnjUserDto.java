/*
 * User payload pairing account details with a holder for the identity value.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class HljnjUserDto {

	private static final long serialVersionUID = 1L;
	//账号信息
	public HljnjUserInfoDto udAccountInformation;
	public HljnjUserIdentityDto dataDictionaryValues;
}
