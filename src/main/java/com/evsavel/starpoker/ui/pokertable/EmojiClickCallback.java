/*
 * Handles a tap on an emoji in RecordDataDialog. It maps the tapped drawable id back to its index
 * in EmojiFrames.emojiIds and checks the user's chips again. It then plays the emoji animation
 * locally and sends that index to the server.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;

import app.resources.ImChatManager;
import app.util.ValueCallback;
import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.gif.EmojiFrames;

class EmojiClickCallback implements ValueCallback<Integer>{
    final PokerTableFragment fragment;

    EmojiClickCallback(PokerTableFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void accept(Integer emojiId) {
        // An id not in the list leaves pos at -1 and is ignored; for example, the third listed
        // drawable gives pos 2.
        int pos = -1;
        for(int i = 0; i< EmojiFrames.emojiIds.length; i++){
            if(emojiId == EmojiFrames.emojiIds[i]){
                pos = i;
                break;
            }
        }
        if(pos == -1){
            return;
        }

        Integer userChip = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        // Chips at or below MIN_CHIPS_FOR_EMOJI close the dialog and drop the fragment's reference
        // instead of sending. The chips are read again here at tap time rather than relying on the
        // icon state set when the dialog opened.
        if(userChip<=RecordDataDialog.MIN_CHIPS_FOR_EMOJI){
            fragment.cardDialog.dismiss();
            fragment.cardDialog = null;
            return;
        }

        int fromUid = -1;
        int toUid = -1;
        fromUid = Integer.valueOf(ImChatManager.getInstance().getUserId());
        toUid =  fragment.playerData.getSeatCount();
        if(fromUid != -1 && toUid != -1) {
            fragment.playerData.playEmojiAnimation(pos, fromUid, toUid);
            //消息埋点
            BaseActivity.imConnect("table_animate_message_click");
            if(fragment.getActivity()!=null) {
                PokerRequests.sendUseExpression(fragment.getActivity(), pos, 0);
            }
        }else{
            Log.d(PokerTableFragment.TAG,"error fromUid or toUid");
        }
    }
}
