// Stand-in for the Easemob chat SDK (com.easemob): a chat group.
package com.easemob.chat;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final boolean isPublic;

    EMGroup(String groupId, String groupName, boolean isPublic) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.isPublic = isPublic;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
