// Stand-in for the Easemob chat SDK's EMGroupManager: the in-memory list of chat groups.
// createGroup stands for the group being made on the chat server (a test or the backend stand-in
// calls it); getGroupsFromServer lists the groups the logged-in user belongs to.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private final List<EMGroup> groups = new ArrayList<EMGroup>();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized EMGroup createGroup(String groupId, String groupName, String... members) {
        EMGroup group = new EMGroup(groupId, groupName, members);
        groups.add(group);
        return group;
    }

    /**
     * Filters the in-memory group list by membership with no network call, unlike the SDK, which
     * asks the chat server.
     */
    public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (EMGroup group : groups) {
            if (group.getMembers().contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }
}
