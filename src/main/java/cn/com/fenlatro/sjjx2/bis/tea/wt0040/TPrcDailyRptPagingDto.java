/*
 * One page of daily report entities plus the total number of pages for the query.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcDailyRpt;

import java.io.Serializable;
import java.util.List;

public class TPrcDailyRptPagingDto implements Serializable {

	private static final long serialVersionUID = 1L;
	public int totalPageNo;
	public List<TSchExtPrcDailyRpt> detailDtoList;
}
