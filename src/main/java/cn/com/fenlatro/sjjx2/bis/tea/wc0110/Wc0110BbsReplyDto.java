/*
 * One reply under a message: the replier's name and avatar, the text, the date and any attached
 * images, which use the same attachment type as messages.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0110;

import java.io.Serializable;
import java.util.List;

/**
 * 留言的一条回复Dto
 */
public class Wc0110BbsReplyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 回复人姓名 */
    public String replyUserNm;
    /** 回复人头像 */
    public String photoPathM;
    /** 回复内容 */
    public String replyContent;
    /** 回复日期 */
    public String replyDt;
    /** 回复的附件 */
    public List<Wc0110BbsAttachFileDto> attachFileDtoList;
}
