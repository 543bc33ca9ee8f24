// Plain stand-in for the JMessage chat SDK, which can't be had here (see JMessageClient): a kept
// chat user. Keeps what its setters set; nothing is sent anywhere.
package cn.jpush.im.android.api.model;

public class UserInfo {

    public enum Gender {
        male, female, unknown
    }

    public enum Field {
        nickname, signature, gender, all
    }

    private String userName;
    private String appKey;
    private String nickname;
    private String notename;
    private String signature;
    private Gender gender;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
