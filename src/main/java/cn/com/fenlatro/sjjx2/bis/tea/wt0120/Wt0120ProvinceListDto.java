/*
 * One province entry, holding its ID and display name as plain strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

public class Wt0120ProvinceListDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 省id **/
	public String provinceId;

	/** 省名称 **/
	public String province;

}
