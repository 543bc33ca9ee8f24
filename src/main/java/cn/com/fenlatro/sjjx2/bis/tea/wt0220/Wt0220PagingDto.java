package cn.com.fenlatro.sjjx2.bis.tea.wt0220;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description:毕业生就业跟踪Dto<br />
 * </p>
 * 
 */
public class Wt0220PagingDto implements Serializable {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * 总页数
	 */
	public int totalPageNo;

	/**
	 * 提示文言：无数据
	 */
	public String noData;

	/**
	 * 明细列表Dto
	 */
	public List<Wt0220Dto> detailDtoList;

}
