// Stand-in for ShareSDK's entry class, which can't be had here (sharing is an outside service).
// Only the call the app makes: no share platform is available, so every share is refused.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** Always false: there is no platform to share to. */
    public static boolean share(Context context, Platform.ShareParams params) {
        return false;
    }
}
