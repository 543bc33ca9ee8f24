/*
 * User record: an id string plus a nested attributes object.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LncjUserDto {

	private static final long serialVersionUID = 1L;

	public LncjUserInfoDto attributes;
	
	public String id;
}
