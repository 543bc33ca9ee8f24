/*
 * One page of work-time rows with total pages, a long work-time count, a boxed reminder-student
 * count and begin and end date strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040CheckWorkPagingDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String noData;
	public int totalPageNo;
	public long workTimeCnt;
	public List<Wt0040WorkTimeDto> detailDtoList;
	public String beginDate;
	public String endDate;
	public Integer remindStuCnt;
	
}
