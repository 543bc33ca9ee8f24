/*
 * Serializable page of results: a no-data marker, the total page count, and a wildcard-typed
 * detail list that callers must cast to the element type they expect.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;
import java.util.List;

public class WsPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String noData;

    public int totalPageNo;

    public List<?> detailDtoList;
}
