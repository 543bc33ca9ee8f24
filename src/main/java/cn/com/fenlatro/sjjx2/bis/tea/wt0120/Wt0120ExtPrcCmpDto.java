package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

/**
 * 事务名称:实践实习企业
 * @Class Name Wt0120ExtPrcCmpDto
 */
public class Wt0120ExtPrcCmpDto implements Serializable{
	/**
	 * The names here are provinceNm and cityNm, while MSchExtPrcCmp uses province and city, so map
	 * them field by field.
	 */
	private static final long serialVersionUID = 1L;

	/** 实践实习企业ID **/
	public String cmpId;

	/** 企业名称 **/
	public String cmpNm;

	/** 组织结构代码 **/
	public String orgCd;

	/** 所在省Id **/
	public String provinceId;

	/** 所在省名称 **/
	public String provinceNm;

	/** 所在城市Id **/
	public String cityId;

	/** 所在城市名称 **/
	public String cityNm;

	/** 地址 **/
	public String address;



}
