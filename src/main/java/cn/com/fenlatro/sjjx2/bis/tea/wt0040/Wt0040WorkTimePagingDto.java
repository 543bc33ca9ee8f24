/*
 * One page of Wt0040WorkTimeDto rows, with the page count, a range from beginDate to endDate and a
 * noData marker.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040WorkTimePagingDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 页数 */
    public int totalPageNo;

    /** 结束日期 */
    public String endDate;

    /** 开始日期 */
    public String beginDate;

    /** 查询结果为空 */
    public String noData;

    public List<Wt0040WorkTimeDto> detailDtoList;
}
