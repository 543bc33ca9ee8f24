/*
 * Carries one page of student check-in rows, together with the total page count and a no-data
 * marker string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;
import java.util.List;

public class Wt0110StuPagingDto implements Serializable{
	private static final long serialVersionUID = 1L;
	public int totalPageNo;
	public List<ExtprcStuDto> extprcStuDtoList;
	public String noData;

}
