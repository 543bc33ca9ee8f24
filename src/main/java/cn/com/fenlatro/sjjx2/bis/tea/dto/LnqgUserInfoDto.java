/*
 * User details with upper-case field names kept as spelled, all stored as strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LnqgUserInfoDto {

	private static final long serialVersionUID = 1L;

	public String BMMC;
	public String XGMMSJ;
	public String YHBH;
	public String YHLXMC;
	public String YHMC;
}
