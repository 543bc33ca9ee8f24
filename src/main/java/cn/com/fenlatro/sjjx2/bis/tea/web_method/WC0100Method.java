/*
 * Constants naming three message requests: the list, one message's detail, and posting a reply.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WC0100Method {
	/**
	 * 获取消息列表
	 */
	public static final String GET_QUE_LIST_INFO = "getQueListInfo";
	
	 
   	/**
     * 获取消息详细
     */
	public static final String GET_QUE_INFO = "getQueInfo";
    /**
     * 回复消息
     */
	public static final String SET_QUE_REPLY_INFO = "setQueReplyInfo";
}
