// Stand-in for the JMessage chat SDK, which can't be had here: chat is a service that is not rebuilt.
// Setup calls do nothing; every call to the service answers its callback at once with status -1
// and a text saying so, so nobody is ever logged in and there are no local conversations.
// A group conversation is handed back with an empty member list, so the screens that read it can open.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static final int NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE_DESC = "chat service not available (stand-in)";

    public static void setDebugMode(boolean enable) {
    }

    public static void init(Context context, boolean msgRoaming) {
    }

    public static void setNotificationMode(int mode) {
    }

    public static void register(String userName, String password, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    /** Nobody is logged in here. */
    public static UserInfo getMyInfo() {
        return null;
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC, null);
    }

    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC, null);
    }

    public static Conversation getSingleConversation(String userName) {
        return null;
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return null;
    }

    public static Conversation getGroupConversation(long groupId) {
        return new Conversation(String.valueOf(groupId), new GroupInfo(), String.valueOf(groupId), null);
    }

    /** No local conversations here. */
    public static List<Conversation> getConversationList() {
        return new ArrayList<Conversation>();
    }

    public static void sendSingleTextMessage(String targetId, String appKey, String text, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    public static void sendGroupTextMessage(long groupId, String text, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    public static void addGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    public static void removeGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }
}
