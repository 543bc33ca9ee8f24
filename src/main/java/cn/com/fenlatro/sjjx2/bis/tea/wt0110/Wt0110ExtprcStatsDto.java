/*
 * Bundles one set of check-in counters with the days that had abnormal check-ins and an abnormal
 * total; the day list starts empty.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;
import java.util.ArrayList;

public class Wt0110ExtprcStatsDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 统计数据 **/
	public ExtprcCheckinStatsDto statsDto;

	/** 有异常的天 **/
	public ArrayList<String> dayList = new ArrayList<String>();
	/** 异常数 **/
	public long abnormalcnt;
}
