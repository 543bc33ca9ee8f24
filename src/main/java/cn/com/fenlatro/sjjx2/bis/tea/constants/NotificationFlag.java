/*
 * Notification constants of two kinds: string keys paired with int flags (1 for opened by
 * notification, 2 for unread, 3 for clear unread, all distinct), and a store named Notice with
 * four column names.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

public interface NotificationFlag {
    public static final String KEY_NOTIFICATION = "notification";
    public static final int VALUE_OPENED_BY_NOTIFICATION = 1;
    public static final String KEY_CLEAR_UNREAD = "clearUnread";
    public static final int VALUE_UNREAD = 2;
    public static final int VALUE_CLEAR_UNREAD = 3;
    public static final String KEY_NOTIFICATION_NUM = "notificationNum";
    public static final String DB_NAME ="Notice";
    //数据库ID
    public static final String COLUMN_ID ="id";
    //标题
    public static final String COLUMN_TITLE="title";
    //推送内容
    public static final String COLUMN_CONTENT="content";
    //推送时间
    public static final String COLUMN_CREATE_DT = "createDt";
}
