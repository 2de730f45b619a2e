/*
 * Incoming voice message bubble built on ChatTextRecvItem. onCreateView adds padding, centering
 * and a handler. bindMessage sizes the bubble by voice duration, then either shows the still voice
 * icon or starts LeftVoiceAnimator, depending on isTop.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.AppResources;
import com.bd.mobogame.im.ui.chat.ConversationItem;

public class LeftVoiceMessageItem extends ChatTextRecvItem {

    Handler uiHandler;

    /**
     * One animator instance per item, so the handler can find and cancel it.
     */
    final Runnable animator = new LeftVoiceAnimator(this);


    @Override
    public void bindData(ConversationItem data) {
        bindMessage((ConversationItem) data);
    }


    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View v = super.onCreateView(context, inflater, parent);
        // The 10 here is in pixels, while the side padding is converted from 20dp (40px at density
        // 2).
        messageView.setCompoundDrawablePadding(10);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        messageView.setPadding(padding, 0, padding, 0);
        messageView.setGravity(Gravity.CENTER);
        uiHandler = new Handler();
        return v;
    }


    @Override
    public void bindMessage(ConversationItem item) {
        super.bindMessage(item);
        adjustVoiceWidth(item);
        if (!item.isTop) {
            // Drops pending frames, draws the still icon and resets the tag to -1, so the next
            // animation starts at level 0.
            uiHandler.removeCallbacksAndMessages(null);
            Drawable id = context.getResources().getDrawable(
                    AppResources.DrawableIds.im_voice_left);
            if (id != null) {
                id.setBounds(0, 0, id.getIntrinsicWidth(), id.getIntrinsicHeight());
                messageView.setCompoundDrawables(null, null, id, null);
            }
            messageView.setTag(-1);
        } else {
            // Removing the animator first keeps a rebind from running two frame chains at once.
            uiHandler.removeCallbacks(animator);
            uiHandler.post(animator);
        }
    }

}
