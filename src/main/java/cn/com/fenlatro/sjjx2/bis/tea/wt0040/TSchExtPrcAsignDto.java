/*
 * One page of assignment rows with the total page count and a no-data marker string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class TSchExtPrcAsignDto implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<TSchExtPrcAsignListDto> tSchExtPrcAsignList;

	public String noData;

	public int totalPageNo;
}
