/*
 * Wraps one page of Wst0010OralExamDto rows with the total page count and an optional no-data
 * message. There is no no-arg constructor, so each instance is built through one of these two. The
 * two-argument form leaves noData null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;
import java.util.List;

public class Wst0010OralExamPagingDto implements Serializable {
    private static final long serialVersionUID = 1l;

    public int totalPageNo;

    public List<Wst0010OralExamDto> wst0010OralExamDtoList;
    public String noData;

    public Wst0010OralExamPagingDto(int totalPageNo, String noData, List<Wst0010OralExamDto>  wst0010OralExamDtoList) {
        this.totalPageNo = totalPageNo;
        this.wst0010OralExamDtoList = wst0010OralExamDtoList;
        this.noData = noData;
    }

    public Wst0010OralExamPagingDto(int totalPageNo, List<Wst0010OralExamDto>  wst0010OralExamDtoList) {
        this.totalPageNo = totalPageNo;
        this.wst0010OralExamDtoList = wst0010OralExamDtoList;
    }
}
