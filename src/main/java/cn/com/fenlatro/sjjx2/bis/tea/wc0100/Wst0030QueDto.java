/*
 * One questionnaire in the list; the counts and the answered flag are strings, so compare
 * replyFlag with "1" as text, not as a number.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0100;

import java.io.Serializable;

/**
 * 问卷Dto（wst0030.getQueListInfo 的一行）
 */
public class Wst0030QueDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 问卷编号 */
    public String seqNo;
    /** 问卷调查名称 */
    public String queryname;
    /** 问题总数 */
    public String questioncount;
    /** 是否答题标记（1：已答） */
    public String replyFlag;
}
