// Stand-in for the Easemob chat SDK's EMGroup: a chat group (its id, name and members).
package com.easemob.chat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final List<String> members;

    EMGroup(String groupId, String groupName, String... members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = Collections.unmodifiableList(Arrays.asList(members));
    }

    /** The group id, which is also the name its conversation is kept under. */
    public String getUsername() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Package-private here, unlike the SDK's public getMembers().
     */
    List<String> getMembers() {
        return members;
    }
}
