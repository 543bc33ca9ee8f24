/*
 * One page of leave records, with a no-data marker and the total page count.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0120;

import java.io.Serializable;
import java.util.List;

public class Wc0120PageDto implements Serializable {
    public List<Wc0120StuLeaveDto> detailDtoList;
    public String noData;
    public int totalPageNo;
}
