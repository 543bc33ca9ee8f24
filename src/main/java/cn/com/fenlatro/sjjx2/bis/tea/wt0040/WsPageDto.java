/*
 * One page of student rows with the total page count and a no-data marker.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class WsPageDto implements Serializable {
	

	private static final long serialVersionUID = 1L;

	public String noData;
	public int totalPageNo;
	public List<Wt0040StuDto> detailDtoList;
}
