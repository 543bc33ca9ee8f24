// Stand-in for the JMessage chat SDK, which can't be had here: a chat group.
// Its member list is empty, since no chat service answers here.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {

    private final List<UserInfo> groupMembers = new ArrayList<UserInfo>();

    public List<UserInfo> getGroupMembers() {
        return groupMembers;
    }
}
