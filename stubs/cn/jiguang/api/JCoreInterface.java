// Stand-in for the JCore SDK (base of JPush/JMessage), which can't be had here.
// Only the call the app makes; it does nothing.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void init(Context context, boolean enableCrashReport) {
    }
}
