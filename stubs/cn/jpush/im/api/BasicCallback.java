// Plain stand-in for the JMessage chat SDK, which can't be had here (see
// cn.jpush.im.android.api.JMessageClient): the callback of its calls.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
