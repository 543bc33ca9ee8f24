// Plain stand-in for the JMessage chat SDK, which can't be had here (see JMessageClient): the
// callback of getUserInfo.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
