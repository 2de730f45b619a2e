/*
 * Receives the member list fetched after GroupManager.addMembers, replaces the group's cached
 * members with it and dispatches EVENT_MEMBERS_ADDED. A null result leaves the cache and listeners
 * untouched.
 */
package app.friend;

import app.model3.UserInfo;
import app.util.ValueCallback;

import java.util.List;

class GroupMembersCallback implements ValueCallback<List<UserInfo>> {

    final GroupManager manager;
    final String groupId;

    GroupMembersCallback(GroupManager manager, String groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    @Override
    public void accept(List<UserInfo> fetchedUsers) {
        if (fetchedUsers != null) {
            manager.membersByGroup.put(groupId, fetchedUsers);
            manager.dispatchEvent(GroupManager.EVENT_MEMBERS_ADDED, groupId);
        }
    }
}
