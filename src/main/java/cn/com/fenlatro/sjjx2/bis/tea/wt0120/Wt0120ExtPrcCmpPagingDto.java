/*
 * Carries one page of practice-company rows with the total page count and an optional no-data
 * marker. Either constructor fills it.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;
import java.util.List;

/**
 * 事务名称:实践实习企业
 * @Class Name Wt0120ExtPrcCmpPagingDto
 */
public class Wt0120ExtPrcCmpPagingDto implements Serializable{
	private static final long serialVersionUID = 1L;
	// 总页数
	public int totalPageNo;

	/** 实践实习企业列表 **/
	public List<Wt0120ExtPrcCmpDto> detailDtoList;

	public String noData;

	public Wt0120ExtPrcCmpPagingDto(int totalPageNo, String noData, List<Wt0120ExtPrcCmpDto> detailDtoList) {
		this.totalPageNo = totalPageNo;
		this.detailDtoList = detailDtoList;
		this.noData = noData;
	}


	/**
	 * Leaves noData null; use the three-argument form when a no-data marker is needed.
	 */
	public Wt0120ExtPrcCmpPagingDto(int totalPageNo, List<Wt0120ExtPrcCmpDto> detailDtoList) {
		this.totalPageNo = totalPageNo;
		this.detailDtoList = detailDtoList;
	}

}
