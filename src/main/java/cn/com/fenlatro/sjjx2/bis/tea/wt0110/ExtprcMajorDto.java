/*
 * Pairs a major ID and name with a string flag that marks whether it is selected.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;

public class ExtprcMajorDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 专业ID **/
	public String majorId;

	/** 专业名称 **/
	public String majorNm;
	
	/**
	 * 是否选中
	 */
	public String selectedFlg;

}
