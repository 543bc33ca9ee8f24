/*
 * Carries a list of work-time entity records with a count for the first load and a flag named
 * isLastTime.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcWorkTime;

import java.io.Serializable;
import java.util.List;

public class At0040CheckWorkDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<TSchExtPrcWorkTime> retList ;
	public int firstLoadCount;
	public boolean isLastTime;
	
	
}
