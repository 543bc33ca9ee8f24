/*
 * Serializable successful-login detail: the user string and a list of id-and-type attribute
 * entries.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;
import java.util.List;

public class SjzUserLoginSuccessDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String user;
	public List<SjzAttributesDto> attributes;

}
