package cn.com.fenlatro.sjjx2.bis.tea.utils;

import android.app.Application;

/**
 * 应用程序类：保存未读通知的数量
 */
public class NotificationApplication extends Application {

    /** 未读通知数 */
    public static int numOfNotReadNotices;
}
