/*
 * Runs the startup load. It fills friendMap from FriendDatabase and notifies change listeners if
 * any rows came back, then, when a user id is stored, requests the friend list and that user's own
 * details, and finally fetches groups.
 */
package app.friend;

import android.text.TextUtils;

import java.util.List;

import app.model3.UserInfo;
import im.prefs.ImPreferences;

class InitLoadTask implements Runnable {

    final FriendManager manager;

    InitLoadTask(FriendManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<UserInfo> friends = FriendDatabase.getInstance(manager.context).getFriends();
        // An empty or null result leaves the map as it was and sends no notification.
        if (friends != null && !friends.isEmpty()) {
            for (UserInfo friend : friends) {
                manager.friendMap.put(friend.uid, friend);
            }
            manager.notifyChanged();
        }
        String uid = ImPreferences.getUserId(manager.context);
        if (!TextUtils.isEmpty(uid)) {
            manager.loadFriends(null);
            manager.fetchFriendInfo(uid, null);
        }
        // Groups are fetched even when no user id is stored.
        GroupManager.getInstance(manager.context).fetchGroups(null);
    }

}
