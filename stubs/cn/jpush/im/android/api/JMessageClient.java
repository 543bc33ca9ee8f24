// Plain stand-in for the JMessage chat SDK, which can't be had here: no chat service is called.
// It keeps users, conversations, groups and messages in memory for the run, with only the members
// the app calls, and answers each callback at once: 0 on success, 898001 when a name to register
// exists, -1 with a text otherwise (a name nobody registered, nobody logged in). A user is known by
// its name alone: passwords and app keys are not checked. A group conversation is made, with no
// members, when it is first asked for (nothing in the app creates groups).
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static final int FAILED = -1;

    private static final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    private static final List<Conversation> conversations = new ArrayList<Conversation>();
    private static UserInfo myInfo;

    public static void setDebugMode(boolean enable) {
    }

    public static void init(Context context, boolean msgRoaming) {
    }

    public static void setNotificationMode(int mode) {
    }

    public static void register(String userName, String password, BasicCallback callback) {
        if (users.containsKey(userName)) {
            callback.gotResult(898001, "user exists");
        } else {
            users.put(userName, new UserInfo(userName));
            callback.gotResult(0, "Success");
        }
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (users.containsKey(userName)) {
            myInfo = users.get(userName);
            callback.gotResult(0, "Success");
        } else {
            callback.gotResult(FAILED, "user not registered (stand-in)");
        }
    }

    /** The kept user who is logged in, or null: its setters change the kept user. */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        answer(myInfo != null, "not logged in (stand-in)", callback);
    }

    /** The avatar is not kept. */
    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        answer(myInfo != null, "not logged in (stand-in)", callback);
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        getUserInfo(userName, null, callback);
    }

    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        UserInfo info = users.get(userName);
        if (info != null) {
            callback.gotResult(0, "Success", info);
        } else {
            callback.gotResult(FAILED, "user not registered (stand-in)", null);
        }
    }

    public static Conversation getSingleConversation(String userName) {
        return getSingleConversation(userName, null);
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        for (Conversation conv : conversations) {
            if (!(conv.getTargetInfo() instanceof GroupInfo) && conv.getTargetId().equals(userName)) {
                return conv;
            }
        }
        return null;
    }

    public static Conversation getGroupConversation(long groupId) {
        String id = String.valueOf(groupId);
        for (Conversation conv : conversations) {
            if (conv.getTargetInfo() instanceof GroupInfo && conv.getTargetId().equals(id)) {
                return conv;
            }
        }
        Conversation conv = new Conversation(id, new GroupInfo(), id, null);
        conversations.add(conv);
        return conv;
    }

    /** The kept list itself: Conversation.createSingleConversation adds to it. */
    public static List<Conversation> getConversationList() {
        return conversations;
    }

    public static void sendSingleTextMessage(String targetId, String appKey, String text, BasicCallback callback) {
        if (myInfo == null || !users.containsKey(targetId)) {
            callback.gotResult(FAILED, "not logged in or no such user (stand-in)");
            return;
        }
        Conversation.createSingleConversation(targetId, appKey).getAllMessage().add(new Message(text));
        callback.gotResult(0, "Success");
    }

    public static void sendGroupTextMessage(long groupId, String text, BasicCallback callback) {
        if (myInfo == null) {
            callback.gotResult(FAILED, "not logged in (stand-in)");
            return;
        }
        getGroupConversation(groupId).getAllMessage().add(new Message(text));
        callback.gotResult(0, "Success");
    }

    public static void addGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        List<UserInfo> members = ((GroupInfo) getGroupConversation(groupId).getTargetInfo()).getGroupMembers();
        for (String userName : userNames) {
            if (!users.containsKey(userName)) {
                callback.gotResult(FAILED, "user not registered (stand-in)");
                return;
            }
        }
        for (String userName : userNames) {
            if (!members.contains(users.get(userName))) {
                members.add(users.get(userName));
            }
        }
        callback.gotResult(0, "Success");
    }

    public static void removeGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        List<UserInfo> members = ((GroupInfo) getGroupConversation(groupId).getTargetInfo()).getGroupMembers();
        for (String userName : userNames) {
            members.remove(users.get(userName));
        }
        callback.gotResult(0, "Success");
    }

    private static void answer(boolean ok, String failure, BasicCallback callback) {
        if (ok) {
            callback.gotResult(0, "Success");
        } else {
            callback.gotResult(FAILED, failure);
        }
    }
}
