/*
 * One page of Wt0040ExtPrcPlanConfirmDto records with the total page count and a noData marker.
 * The count defaults to 0 and the list to null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040PlanPageDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public int totalPageNo;
    public List<Wt0040ExtPrcPlanConfirmDto> detailDtoList;
    public String noData;

}
