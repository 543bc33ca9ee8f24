/*
 * Carries one page of visit rows with the total page count and an optional no-data marker. Either
 * constructor fills it.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;
import java.util.List;

/**
 * 事务名称:实践实习访问
 * @Class Name Wt0120VisitItemPagingDto
 */
public class Wt0120VisitItemPagingDto implements Serializable{
	private static final long serialVersionUID = 1L;
	// 总页数
	public int totalPageNo;

	/** 访问列表 **/
	public List<Wt0120VisitItemDto> detailDtoList;

	public String noData;

	public Wt0120VisitItemPagingDto(int totalPageNo, String noData, List<Wt0120VisitItemDto> detailDtoList) {
		this.totalPageNo = totalPageNo;
		this.detailDtoList = detailDtoList;
		this.noData = noData;
	}


	/**
	 * Leaves noData null; use the three-argument form when a no-data marker is needed.
	 */
	public Wt0120VisitItemPagingDto(int totalPageNo, List<Wt0120VisitItemDto> detailDtoList) {
		this.totalPageNo = totalPageNo;
		this.detailDtoList = detailDtoList;
	}
}
