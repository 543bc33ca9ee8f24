/*
 * One page of practice student rows, with a page count and a no-data marker.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.util.List;

public class WsPrcStuListDto {
	public String noData;
	public int totalPageNo;
	public List<Wt0040InternShipStuDto> detailDtoList;
}
