/*
 * Defines keys, flag values and display texts for the wst0030 questionnaire screen: question type
 * codes with their bracketed labels, answered-state texts, and int codes that choose which
 * questions to list. Both nested interfaces are empty.
 */
package cn.com.fenlatro.sjjx2.bis.tea.modules;

public interface AC010xConst {

	public static final String PRG_ID = "wst0030"; // 程序ID
	public static final String SEQ_NO = "seqNo"; // 问题编号
	public static final String QUESTIONCOUNT = "questioncount"; // 问题总数
	public static final String QUERYNAME = "queryname"; // 问卷调查名称
	public static final String QUESTION = "question";//问题
	public static final String QUE_ID = "queId";//试题编号
	public static final String QUE_EXPLAIN = "queExplain";//试题描述
	public static final String MUST_ANS_FLG = "mustAnsFlg";//必答试题
	public static final String ITEM_SEQ_NO = "itemSeqNo";//选项编号
	/**
	 * FLG_MUST is the value 1 that marks a required question.
	 */
	public static final String FLG_MUST = "1";//必答试题
	public static final String ITEM_ANS_NO = "answer";//答案选中的id
	/**
	 * Question type codes are zero-padded strings, so compare them as text: 1 does not equal 01.
	 */
	public static final String KBN_SINGLE = "01";//试题类型：单选题
	public static final String KBN_DOUBLE = "02";//试题类型：多选题
	public static final String KBN_ANSWER = "03";//问答题
	public static final String TOTAL = "共";
	public static final String SINGLE = "[单选题]";
	public static final String DOUBLE = "[多选题]";
	public static final String ANS = "[简答题]";
	public static final String BEGIN = "begin";
	public static final String END = "end";
	public static final String POINT = ".";
	public static final String DONE_ANS = "doneAns";
	public static final String DONE_ANS_TEXT = "[已答]";
	public static final String ANSWER = "答问卷";
	public static final String CHECK_ANSWER = "查看答案";
	public static final String ANSWERING = "正在答题";
	public static final String ALREADY_ANSWER = "已完成";
	/**
	 * Same value as ITEM_ANS_NO, so both names refer to the key answer.
	 */
	public static final String ANSWER_1 = "answer"; //重新答题
	public static final String REPLY_FLAG = "replyFlag"; //是否答题标记
	//查询的标识符
	public static final int KBN_SEARCH = 1;
	public static final int QUE_TYPE_ALL = 0;
	public static final int QUE_TYPE_DONE = 1;
	public static final int QUE_TYPE_NOT_DONE = 2;

	public interface StartActivityForResult {

	}
	
	public interface IntentKey{
		
	}
}
