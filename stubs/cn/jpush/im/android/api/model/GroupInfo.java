// Plain stand-in for the JMessage chat SDK, which can't be had here (see JMessageClient): a kept
// chat group; getGroupMembers() hands out the kept member list itself.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {

    private final List<UserInfo> groupMembers = new ArrayList<UserInfo>();

    public List<UserInfo> getGroupMembers() {
        return groupMembers;
    }
}
