/*
 * One page of class-student rows with the page count, a date range and a noData marker. It holds
 * two separate Wt0040ClassStuDto lists, and nothing here relates them, so each list must be filled
 * on its own.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040ProtocolInfoPagingDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Wt0040ClassStuDto> wt0040ClassStuDtoList;

    /** 页数 */
    public int totalPageNo;

    /** 开始日期 */
    public String beginDate;

    /** 结束日期 */
    public String endDate;

    /** 查询结果为空 */
    public String noData;

    public List<Wt0040ClassStuDto> wt0040StuDtoList;
}
