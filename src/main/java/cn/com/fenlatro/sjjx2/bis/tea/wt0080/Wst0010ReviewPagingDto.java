/*
 * Pairs one page of Wst0010GradReviewDto rows with the total page count and an optional no-data
 * message. Only the three-argument constructor sets noData.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;
import java.util.List;

public class Wst0010ReviewPagingDto implements Serializable {
    private static final long serialVersionUID = 1l;


    public int totalPageNo;

    public List<Wst0010GradReviewDto> wst0010GradReviewDtoList;
    public String noData;

    public Wst0010ReviewPagingDto(int totalPageNo, String noData, List<Wst0010GradReviewDto> wst0010GradReviewDtoList) {
        this.totalPageNo = totalPageNo;
        this.wst0010GradReviewDtoList = wst0010GradReviewDtoList;
        this.noData = noData;
    }

    public Wst0010ReviewPagingDto(int totalPageNo, List<Wst0010GradReviewDto> wst0010GradReviewDtoList) {
        // Keeps the given list reference itself, so the caller's later edits to that list remain
        // visible through this object.
        this.totalPageNo = totalPageNo;
        this.wst0010GradReviewDtoList = wst0010GradReviewDtoList;
    }
}
