// Stand-in for the JMessage chat SDK, which can't be had here: the callback of its calls.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
