/*
 * Holds a page of evaluation rows, the total number of pages and a no-data marker string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 实习评级分页dto <br></p>
 */
public class Wt0040EvalPagingDto implements Serializable {

	private static final long serialVersionUID = 1L;
	public String noData;
	public List<Wt0040EvalListDto> detailDtoList;
	public int totalPageNo;

}
