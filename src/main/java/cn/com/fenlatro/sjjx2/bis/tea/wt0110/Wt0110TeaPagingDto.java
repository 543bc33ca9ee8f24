/*
 * Carries one page of teacher check-in rows, together with the total page count and a no-data
 * marker string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;
import java.util.List;

public class Wt0110TeaPagingDto implements Serializable{
	private static final long serialVersionUID = 1L;
	public int totalPageNo;
	public List<ExtprcTeaDto> extprcTeaDtoList;
	public String noData;

}
