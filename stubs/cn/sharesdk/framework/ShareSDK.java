// Stand-in for ShareSDK's entry class, which can't be had here (sharing is an outside service).
// Only the call the app makes: no share platform is available, so every share is refused; the
// last share asked for is kept, so a run can show what the app handed over.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** The params of the last share asked for. */
    public static Platform.ShareParams last;

    /** Always false: there is no platform to share to. */
    public static boolean share(Context context, Platform.ShareParams params) {
        last = params;
        return false;
    }
}
