/*
 * Carries only the reply rows; unlike the message paging type, it has no page count or empty-list
 * message.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0110;

import java.io.Serializable;
import java.util.List;

/**
 * 留言的回复一览（getBbsReplyList）Dto
 */
public class Wc0110BbsReplyPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 回复一览 */
    public List<Wc0110BbsReplyDto> detailDtoList;
}
