// Stand-in for the JPush push SDK, which can't be had here: push is a service that is not rebuilt.
// Only the calls and names the app uses; the calls do nothing. The SDK hands a pushed message to the
// app as the broadcast ACTION_MESSAGE_RECEIVED with EXTRA_TITLE and EXTRA_MESSAGE; here whoever runs
// the app sends that broadcast.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
