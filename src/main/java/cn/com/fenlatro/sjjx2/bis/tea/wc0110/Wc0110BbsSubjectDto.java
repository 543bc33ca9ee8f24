/*
 * One message-board post, used both as a list row and as the content of a new post. Replies and
 * attachments nest as lists of other Serializable types. replyCnt is an int and defaults to 0 when
 * unset. The codes bbsId, identityCtg and openFlg are strings, so compare them as text.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0110;

import java.io.Serializable;
import java.util.List;

/**
 * 留言Dto：一览（getTeaMsgList）的一行，也是新建留言（createBbsSubject）的内容
 */
public class Wc0110BbsSubjectDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 留言ID */
    public String subjectId;
    /** 留言板ID（1：实习，2：论文） */
    public String bbsId;
    /** 实习阶段ID */
    public String prcPeriodId;
    /** 实习阶段 */
    public String prcPeriodCtg;
    /** 学年ID */
    public String schYearId;
    /** 学期ID */
    public String termId;
    /** 留言人姓名 */
    public String name;
    /** 留言人院系 */
    public String deptNm;
    /** 留言人头像 */
    public String photoPathM;
    /** 身份（01：学生，02：校内指导教师，其他：校外指导教师） */
    public String identityCtg;
    /** 接收方角色 */
    public String acceptRoleId;
    /** 留言内容 */
    public String content;
    /** 留言日期 */
    public String subjectDt;
    /** 公开（1：公开） */
    public String openFlg;
    /** 回复数 */
    public int replyCnt;
    /** 回复 */
    public List<Wc0110BbsReplyDto> replyDtoList;
    /** 附件 */
    public List<Wc0110BbsAttachFileDto> attachFileDtoList;
}
