/*
 * Plays or stops voice messages when a row is tapped and keeps each row's isTop flag in line with
 * playback. VoicePlayer identifies the playing clip by the row's createdTime as text. Tapping the
 * row that is already playing stops it, and any other tap starts that row's clip, with
 * VoicePlayListener reporting progress back.
 */
package com.bd.mobogame.im.ui.chat;

import android.app.Activity;
import android.text.TextUtils;

import app.chat.handler.StoragePermissionHandler;
import app.util.ValueCallback;
import app.events.VoicePlayer;

class MessageClickListener implements ValueCallback<ConversationItem> {
    final ChatFragment fragment;
    private VoicePlayListener voiceListener;

    MessageClickListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
        this.voiceListener = new VoicePlayListener(this);
    }

    public void accept(ConversationItem item) {
        Activity activity = fragment.getActivity();
        if (activity != null ) {
            // Only rows for which isInProgress holds are played, and only when storage permission
            // is granted.
            if (item.isInProgress() && StoragePermissionHandler.requestStoragePermission(activity)) {
                String id = VoicePlayer.getInstance().getVoiceId();
                if (VoicePlayer.getInstance().isPlaying() && !TextUtils.isEmpty(id) && id.equals(String.valueOf(item.createdTime))) {
                    VoicePlayer.getInstance().stop();
                    item.isTop = false;

                    fragment.adapter.notifyDataSetChanged();
                } else {
                    VoicePlayer.getInstance().play(activity, String.valueOf(item.createdTime), item.content, voiceListener);
                }
            }

        }
    }
    /**
     * With isTop true, only the row whose createdTime equals the message id is marked and all
     * others are cleared, so at most one row shows as playing. With false, every row is cleared.
     */
    final void updateVoicePlayingState(long messageId, boolean isTop) {
        if (isTop) {
            for (ConversationItem ca : this.fragment.adapter.getItems()) {
                if (ca.createdTime != messageId) {
                    ca.isTop = false;
                } else {
                    ca.isTop = true;
                }
            }
        } else {
            for (ConversationItem ca : this.fragment.adapter.getItems()) {
                ca.isTop = false;
            }
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
