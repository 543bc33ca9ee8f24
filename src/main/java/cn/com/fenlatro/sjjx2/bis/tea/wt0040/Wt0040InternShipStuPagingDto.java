/*
 * One page of Wt0040InternShipStuDto rows with the total page count. The count is 0 and the list
 * is null until a caller sets them.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040InternShipStuPagingDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public int totalPageNo;
    public List<Wt0040InternShipStuDto> detailDtoList;
    public String noData;
}
