/*
 * Keeps the Context passed to its constructor in a field and exposes no other members.
 */
package cn.com.fenlatro.sjjx2.bis.tea.utils;

import android.content.Context;

/**
 * 聊天通知栏点击事件的接收者：聊天服务的通知被点击时打开对应的聊天。
 * 这里的聊天服务（stubs/ 中的替身）不发出任何事件，所以只保留 context，不登记任何东西。
 */
public class NotificationClickEventReceiver {

    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
    }
}
