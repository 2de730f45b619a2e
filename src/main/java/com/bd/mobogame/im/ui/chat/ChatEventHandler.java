package com.bd.mobogame.im.ui.chat;

import app.util.TripleCallback;

/**
 * Club events (ClubManager.dispatchEvent) for the club this chat shows: the user removed (1),
 * left (2) or the club dismissed (3) close the chat; other changes refresh the title and rows.
 */
class ChatEventHandler implements TripleCallback<Integer, String, Object> {

    final IMChatActivity activity;

    ChatEventHandler(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Integer status, String clubId, Object reason) {
        String id = activity.addresseeId;
        if (clubId == null || id == null || !(id.equals(clubId) || id.equals("club_" + clubId))) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 1 || status == 2 || status == 3) {
                    activity.finish();
                } else {
                    activity.refreshSettingsIcon();
                    if (activity.chatFragment != null) {
                        activity.chatFragment.refresh();
                    }
                }
            }
        });
    }
}
