/*
 * One page of message-board posts, with the total page count and an empty-list message;
 * totalPageNo is 0 if never set.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0110;

import java.io.Serializable;
import java.util.List;

/**
 * 留言一览（getTeaMsgList）分页Dto
 */
public class Wc0110BbsSubjectPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 无数据时的提示 */
    public String noData;
    /** 总页数 */
    public int totalPageNo;
    /** 本页的留言 */
    public List<Wc0110BbsSubjectDto> detailDtoList;
}
