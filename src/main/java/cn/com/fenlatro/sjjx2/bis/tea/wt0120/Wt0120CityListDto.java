/*
 * One city entry: its ID, its display name and the ID of the province it belongs to.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

public class Wt0120CityListDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 城市id **/
	public String cityId;

	/** 城市名称 **/
	public String city;

	/** 城市所属的省id **/
	public String provinceId;

}
