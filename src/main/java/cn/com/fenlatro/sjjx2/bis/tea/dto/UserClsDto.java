/*
 * Serializable class entry with its department, major, entry year and a selection flag, all kept
 * as strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class UserClsDto implements Serializable {

	public String classId;

	public String classNm;

	public String deptId;

	public String deptNm;

	public String majorId;

	public String majorNm;
	
	public String enterYear;

	public String selectedFlg;
}
