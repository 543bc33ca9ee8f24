/*
 * One page of Wt0040RptInfoDto rows, with the page count, a date range and a noData marker.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040RptInfoPagingDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * uncommittedCnt is a boxed Integer, so it stays null rather than 0 until set, unlike the int
     * totalPageNo.
     */
    public Integer uncommittedCnt;

    public int totalPageNo;

    /** 调查日期結束日 */
    public String endDate;

    /** 调查日期開始日 */
    public String beginDate;

    /** 每页的内容 */
    public List<Wt0040RptInfoDto> detailDtoList;

    /** 查询结果为空 */
    public String noData;

}
