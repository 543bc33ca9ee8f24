/*
 * Serializable pair of user id and user type, one entry in an attributes list.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class SjzAttributesDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String user_id;
	public String user_user_type;
}
