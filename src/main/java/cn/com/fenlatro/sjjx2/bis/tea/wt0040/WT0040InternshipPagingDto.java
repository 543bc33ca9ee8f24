/*
 * One page of practice log entries with the total page count, a no-data marker and begin and end
 * date strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class WT0040InternshipPagingDto implements Serializable {
  private static final long serialVersionUID = 1L;
  
	public String noData;
	public int totalPageNo;
	public String beginDate;
	public String endDate;
	public List<WT0040InternshipDto> detailDtoList;
}
