/*
 * Carries one page of student subsidy rows of type Wt0040StuSubSidyDto, with the total page count
 * and a no-data marker.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;
import java.util.List;

/**
 * 事务名称:学生补助分页用Dto
 *
 * @Class Wt0210StuSubPagingDto
 */
public class Wt0210StuSubPagingDto implements Serializable{
	private static final long serialVersionUID = 1L;
	// 总页数
	public int totalPageNo;

	/** 学生补助列表 **/
	public List<Wt0040StuSubSidyDto> detailDtoList;
	public String noData;

}
