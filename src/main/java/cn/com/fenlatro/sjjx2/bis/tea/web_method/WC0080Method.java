/*
 * String constants naming notice, download and favourite requests: paged notice lists, confirming
 * a notice and listing its confirmations, listing or deleting downloads, listing favourites,
 * removing one or all, and toggling a favourite for general items or for courses and chapters.
 * SET_MY_NOTICE_LIST_INFO holds getMyNoticeListInfo, the paged list of the user's own notices.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WC0080Method {
	/**
	 * 获取分页的消息通知列表
	 */
	public static final String GET_NOTICE_LIST_INFO = "getNoticeListInfo";
	/**
	 * 获取分页的消息通知列表(我的通知)
	 */
	public static final String SET_MY_NOTICE_LIST_INFO = "getMyNoticeListInfo";
	/**
	 * 更新消息通知确认者信息
	 */
	public static final String SET_NOTICE_CONFIRM_INFO = "setNoticeConfirmInfo";
	/**
	 * 获取消息通知确认列表
	 */
	public static final String GET_NOTICE_CONFIRM_LIST_INFO = "getNoticeConfirmListInfo";
	/**
	 * 我的下载
	 */
	public static final String GET_MY_DOWN_LIST = "getMyDownList";
	
	/**
	 * 删除我的下载
	 */
	public static final String DELETE_MY_DOWN = "deleteMyDown";
	
	/**
	 * 我的收藏
	 */
	public static final String GET_MY_COLLECT_LIST = "getMyCollectList";
	
	/**
	 * 删除我的收藏
	 */
	public static final String DELETE_MY_COLL = "deleteMyColl";
	/**
	 * 取消全部收藏
	 */
	public static final String DELETE_ALL_MY_COLL = "deleteAllMyColl";
    /**
     * 收藏或取消
     */
	public static final String DO_COLLECT = "doCollect";
	/**
	 * 收藏或取消（课程，章节）
	 */
	public static final String DO_COURSES_COLLECT = "doCoursesCollect";
}
