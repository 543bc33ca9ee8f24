// Stand-in for the JMessage chat SDK, which can't be had here: a local conversation,
// with its title, the user or group it is with, and that target's id and app key.
package cn.jpush.im.android.api.model;

public class Conversation {

    private final String title;
    private final Object targetInfo;
    private final String targetId;
    private final String targetAppKey;

    public Conversation(String title, Object targetInfo, String targetId, String targetAppKey) {
        this.title = title;
        this.targetInfo = targetInfo;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    public static Conversation createSingleConversation(String userName) {
        return new Conversation(userName, null, userName, null);
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        return new Conversation(userName, null, userName, appKey);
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
}
