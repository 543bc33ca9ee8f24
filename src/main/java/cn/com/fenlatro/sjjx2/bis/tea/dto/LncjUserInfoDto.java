/*
 * Attribute set with field names kept exactly as spelled, in upper and mixed case; every value,
 * even flag-like ones, is held as a string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LncjUserInfoDto {

	private static final long serialVersionUID = 1L;

	public String DWH;
	public String DWM;
	public String FORCECHANGEPASSWORDNEXTLOGIN;
	public String GH;
	public String ID;
	public String SFLBDM;
	public String SFLBMC;
	public String TEL;
	public String XM;
	public String ZHZT;
	public String forcechangepassword;
	public String objectId;
}
