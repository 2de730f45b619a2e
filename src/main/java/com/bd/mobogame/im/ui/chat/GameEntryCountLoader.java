/*
 * Fetches the number of game entries for the chat's group on a background thread and posts it to
 * GameEntryCountUpdater. Plain groups (type 0) use the group id as is; other types strip the club_
 * prefix, so club_42 becomes 42.
 */
package com.bd.mobogame.im.ui.chat;

import api.ApiConfig;
import app.util2.ThreadUtil;

class GameEntryCountLoader implements Runnable {
    final ChatFragment fragment;

    GameEntryCountLoader(ChatFragment paramChatFragment) {
        this.fragment = paramChatFragment;
    }

    public void run() {
        int serverInfo;
        if (this.fragment.groupType == 0) {
            serverInfo = ApiConfig.getGroupGameCount(fragment.addresseeId);
        } else {
            serverInfo = ApiConfig.getClubGameCount(fragment.addresseeId.replace("club_", ""));
        }

        ThreadUtil.post(new GameEntryCountUpdater(this, serverInfo));
    }
}
