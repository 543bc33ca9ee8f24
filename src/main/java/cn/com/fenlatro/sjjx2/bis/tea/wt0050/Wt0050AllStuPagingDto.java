/*
 * Serializable page of Wt0050StuDto rows with a total page count and a no-data marker; there is no
 * constructor, so fields start as null and 0.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0050;

import java.io.Serializable;
import java.util.List;

/**
 * 批量设置学生状态画面——结果一览表列表Dto
 *
 */
public class Wt0050AllStuPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**详情列表*/
    public List<Wt0050StuDto> detailDtoList;
    /**总页数*/
    public int totalPageNo;
    /**"无数据"标志*/
    public String noData;

}
