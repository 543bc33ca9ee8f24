/*
 * Carries one page of Wst0010GradTaskTeaDto rows, the total page count and an optional no-data
 * message. Build it with the two-argument constructor and noData stays null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;
import java.util.List;

public class Wst0010TaskPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;

    public List<Wst0010GradTaskTeaDto> wst0010GradTaskTeaDtoList;
    public String noData;

    public Wst0010TaskPagingDto(int totalPageNo, String noData, List<Wst0010GradTaskTeaDto>  wst0010GradTaskTeaDtoList) {
        this.totalPageNo = totalPageNo;
        this.wst0010GradTaskTeaDtoList = wst0010GradTaskTeaDtoList;
        this.noData = noData;
    }

    public Wst0010TaskPagingDto(int totalPageNo, List<Wst0010GradTaskTeaDto>  wst0010GradTaskTeaDtoList) {
        this.totalPageNo = totalPageNo;
        // Stores the list by reference, with no copy and no null check, so an empty or null list
        // passes straight through.
        this.wst0010GradTaskTeaDtoList = wst0010GradTaskTeaDtoList;
    }
}
