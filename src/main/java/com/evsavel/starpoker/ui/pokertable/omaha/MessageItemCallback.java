/*
 * Handles a tap on an emoji in a player's dialog: the resource id is mapped to its position in
 * EmojiFrames.emojiIds, and a user with more than 50 chips plays that emoji's animation at the
 * table and reports it to the server.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.util.Log;

import app.resources.ImChatManager;
import app.util.ValueCallback;
import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.gif.EmojiFrames;

class MessageItemCallback implements ValueCallback<Integer> {
    final OmahaPlayerView fragment;

    MessageItemCallback(OmahaPlayerView playerView) {
        fragment = playerView;
    }

    @Override
    public void accept(Integer resourceId) {
        // Get the index of this resource
        int animateIndex = -1;
        for (int i = 0; i < EmojiFrames.emojiIds.length; ++i) {
            if (resourceId == EmojiFrames.emojiIds[i]) {
                animateIndex = i;
                break;
            }
        }
        // A resource missing from the emoji table leaves -1, and the tap is ignored.
        if (animateIndex == -1) {
            return;
        }
        // Chips are read from the user info map as a string; at 50 or fewer, for example exactly
        // 50, the dialog is closed and nothing is sent.
        int numberCheck =	Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        if (numberCheck<=50) {
            fragment.userDialog.dismiss();
            fragment.userDialog = null;
            return;
        }
        int myUserId = Integer.valueOf(ImChatManager.getInstance().getUserId());
        int toUserId = fragment.playerData.getSeatCount();
        // Both ids must differ from -1 before the animation plays; otherwise only a debug line is
        // logged.
        if (myUserId != -1 && toUserId != -1) {
            fragment.playerData.playEmojiAnimation(animateIndex, myUserId, toUserId);
            BaseActivity.imConnect("table_animate_message_click");
            if (fragment.getActivity() != null)
                PokerRequests.sendUseExpression(fragment.getActivity(), animateIndex, 0);
        } else {
            Log.d(OmahaPlayerView.TAG, "error fromUid or toUid");
        }
        return;
    }
}
