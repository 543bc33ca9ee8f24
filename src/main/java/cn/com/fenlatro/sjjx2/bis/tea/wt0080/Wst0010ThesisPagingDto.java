/*
 * Holds one page of Wst0010TeaThesisDto rows with the total page count and a no-data message. The
 * message is set only by the three-argument constructor; the other leaves it null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;
import java.util.List;

public class Wst0010ThesisPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;

    public List<Wst0010TeaThesisDto> wst0010TeaThesisDtoList;
    public String noData;

    public Wst0010ThesisPagingDto(int totalPageNo, String noData, List<Wst0010TeaThesisDto> wst0010TeaThesisDtoList) {
        this.totalPageNo = totalPageNo;
        this.wst0010TeaThesisDtoList = wst0010TeaThesisDtoList;
        this.noData = noData;
    }

    public Wst0010ThesisPagingDto(int totalPageNo, List<Wst0010TeaThesisDto> wst0010TeaThesisDtoList) {
        this.totalPageNo = totalPageNo;
        // Assigns the caller's list directly, so this object and the caller share the same list.
        this.wst0010TeaThesisDtoList = wst0010TeaThesisDtoList;
    }
}
