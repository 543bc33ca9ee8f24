/*
 * One page of a ranking result, with the total page count for paging and a message to show when
 * the list is empty; totalPageNo is 0 when unset.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0020;

import java.io.Serializable;
import java.util.List;

/**
 * 积分排行（getTeaRankingList、getStuRankingList）分页Dto
 */
public class Wc0020RankingPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 无数据时的提示 */
    public String noData;
    /** 总页数 */
    public int totalPageNo;
    /** 本页的排行 */
    public List<Wc0020RankingListDto> detailDtoList;
}
