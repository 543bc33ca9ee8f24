/*
 * Serializable login result holding a failure text and a nested success object with the user and
 * attributes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class SjzUserLoginDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String authenticationFailure;
	public SjzUserLoginSuccessDto authenticationSuccess;
}
