// Plain stand-in for the JMessage chat SDK, which can't be had here (see JMessageClient): a kept
// conversation, with its title, the user or group it is with, that target's id and app key, and
// its messages (getAllMessage() hands out the kept list itself).
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;

public class Conversation {

    private final String title;
    private final Object targetInfo;
    private final String targetId;
    private final String targetAppKey;
    private final List<Message> messages = new ArrayList<Message>();

    public Conversation(String title, Object targetInfo, String targetId, String targetAppKey) {
        this.title = title;
        this.targetInfo = targetInfo;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    public static Conversation createSingleConversation(String userName) {
        return createSingleConversation(userName, null);
    }

    /** The kept conversation with the user, made and kept when there is none; titled by the user's nickname. */
    public static Conversation createSingleConversation(final String userName, final String appKey) {
        if (JMessageClient.getSingleConversation(userName, appKey) == null) {
            JMessageClient.getUserInfo(userName, appKey, new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                    String title = info != null && info.getNickname() != null ? info.getNickname() : userName;
                    JMessageClient.getConversationList().add(new Conversation(title, info, userName, appKey));
                }
            });
        }
        return JMessageClient.getSingleConversation(userName, appKey);
    }

    public String getTitle() {
        return title;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public List<Message> getAllMessage() {
        return messages;
    }
}
