// Stand-in for the JPush push SDK, which can't be had here: push is a service that is not rebuilt.
// Only the calls the app makes; they do nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
