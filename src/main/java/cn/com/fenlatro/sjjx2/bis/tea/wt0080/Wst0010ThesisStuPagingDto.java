/*
 * Bundles one page of Wst0010ThesisStuDto rows with the total page count and an optional no-data
 * message. Fields are public and can be reassigned after construction.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;
import java.util.List;

public class Wst0010ThesisStuPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;
    public int totalPageNo;

    public List<Wst0010ThesisStuDto> wst0010ThesisStuDtoList;
    public String noData;

    /**
     * The only constructor that sets noData; instances built with the other one keep it null.
     */
    public Wst0010ThesisStuPagingDto(int totalPageNo, String noData,
                                     List<Wst0010ThesisStuDto> wst0010ThesisStuDtoList) {
        this.totalPageNo = totalPageNo;
        this.wst0010ThesisStuDtoList = wst0010ThesisStuDtoList;
        this.noData = noData;
    }

    public Wst0010ThesisStuPagingDto(int totalPageNo, List<Wst0010ThesisStuDto> wst0010ThesisStuDtoList) {
        this.totalPageNo = totalPageNo;
        // Stores the given list reference unchanged, with no copy or null check.
        this.wst0010ThesisStuDtoList = wst0010ThesisStuDtoList;
    }
}
