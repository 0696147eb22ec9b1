/*
 * Picks a display name for a group, preferring a cached user brief over the SDK group's own name.
 * It cuts the name at its first "(", so "Team(5)" gives "Team".
 */
package com.easemob.chatuidemo.utils;

import com.gallano.djdriver.app.MainApp;
import com.easemob.chat.EMGroup;

public class GroupUtil {
    public static String getGroupName(MainApp mainApp, String groupId, EMGroup group) {
        String groupName = "";
        if (mainApp.appState.cache.userBriefs.containsKey(groupId)) {
            groupName = mainApp.appState.cache.userBriefs.get(groupId).name;
        } else {
            if (group != null) {
                groupName = group.getGroupName();
            }
        }

        int lp = groupName.indexOf("(");
        // lp > 0 keeps a name that starts with "(" intact and skips names without one (-1).
        if (lp > 0) {
            groupName = groupName.substring(0, lp);
        }
        return groupName;
    }
}
