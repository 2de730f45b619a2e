/*
 * Handles an emoji picked in the dialog. It finds the emoji's position in EmojiFrames.emojiIds,
 * then either dismisses the dialog when the player has too few chips or plays the animation
 * locally and sends the expression request.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.util.Log;

import app.resources.ImChatManager;
import app.util.ValueCallback;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.gif.EmojiFrames;

/**
 * Callback from the emoji dialog message selector. When an emoji is chosen,
 * checks the chip balance, plays the local animation and sends the
 * animation request to the server.
 */
class PineappleMessageSelectCallback implements ValueCallback<Integer> {

    final PineapplePokerFragment owner;

    PineappleMessageSelectCallback(PineapplePokerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Integer value) {
        // Unboxing throws if value is null.
        int selectedId = value;
        // The position i, not the id itself, is what the animation and the request receive.
        for (int i = 0; i < EmojiFrames.emojiIds.length; i++) {
            if (selectedId == EmojiFrames.emojiIds[i]) {
                // Chips come from the user info map as text and are parsed; a non-numeric value
                // throws.
                int chips = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
                // At 50 chips or fewer nothing is played or sent; the dialog is closed and its
                // reference cleared.
                if (chips <= 50) {
                    owner.recordDialog.dismiss();
                    owner.recordDialog = null;
                } else {
                    int fromUid = Integer.valueOf(ImChatManager.getInstance().getUserId());
                    int toUid = owner.playerData.getUserId();
                    // -1 means a user id is unknown, so only a log line is written.
                    if (fromUid == -1 || toUid == -1) {
                        Log.d(PineapplePokerFragment.TAG, "error fromUid or toUid");
                    } else {
                        owner.playerData.playEmojiAnimation(i, fromUid, toUid);
                        BaseActivity.imConnect("table_animate_message_click");
                        // The request needs the activity, so it is sent only while the fragment is
                        // attached.
                        if (owner.getActivity() != null) {
                            PokerRequests.sendUseExpression(owner.getActivity(), i, 0);
                        }
                    }
                }
                // Only the first matching id is handled; an id absent from the table does nothing.
                return;
            }
        }
    }
}
