/*
 * Wraps one page of Wst0010GradAssignTeaDto rows together with the total page count and an
 * optional no-data message. The three-argument constructor sets all three fields. The two-argument
 * one leaves noData null, so readers must treat null as no message.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;
import java.util.List;

public class Wst0010AssignPagingDto implements Serializable {
    private static final long serialVersionUID = 1l;

    public int totalPageNo;

    public List<Wst0010GradAssignTeaDto> wst0010GradAssignTeaDtoList;
    public String noData;

    public Wst0010AssignPagingDto(int totalPageNo, String noData,
                                  List<Wst0010GradAssignTeaDto> wst0010GradAssignTeaDtoList) {
        this.totalPageNo = totalPageNo;
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // up here.
        this.wst0010GradAssignTeaDtoList = wst0010GradAssignTeaDtoList;
        this.noData = noData;
    }

    public Wst0010AssignPagingDto(int totalPageNo, List<Wst0010GradAssignTeaDto> wst0010GradAssignTeaDtoList) {
        this.totalPageNo = totalPageNo;
        this.wst0010GradAssignTeaDtoList = wst0010GradAssignTeaDtoList;
    }
}
