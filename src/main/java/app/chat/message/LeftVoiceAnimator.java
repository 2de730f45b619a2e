/*
 * Steps the voice icon of a LeftVoiceMessageItem through drawable levels 0 to 3, drawn to the
 * right of the text, and reposts itself on the item's handler every 200 ms while the bound data's
 * isTop is true. The current level is kept in the message view's tag, which bindMessage resets to
 * -1. Once isTop is false, it clears the handler's queue and puts back the still im_voice_left
 * icon.
 */
package app.chat.message;

import android.graphics.drawable.Drawable;
import android.util.Log;

import app.resources.AppResources;
import com.bd.mobogame.im.ui.chat.ConversationItem;

class LeftVoiceAnimator implements Runnable {

    final LeftVoiceMessageItem item;


    LeftVoiceAnimator(LeftVoiceMessageItem item) {
        this.item = item;
    }


    @Override
    public void run() {
        int i;
        int level;
        // If the animation drawable can't be loaded, no frame is drawn, but the isTop check below
        // still runs.
        Drawable drawable = item.context.getResources().getDrawable(
                AppResources.DrawableIds.voice_message_drawable_left);
        if (drawable != null) {
            // A tag that was never set counts as -1. Levels run 0,1,2,3,0 and so on; -1, or
            // anything at or above 3, wraps back to 0.
            Object tag = item.messageView.getTag();
            i = tag == null ? -1 : ((Integer) tag).intValue();
            if (i <= -1 || i >= 3) {
                level = 0;
            } else {
                level = i + 1;
            }
            Log.d("XXX", "level = " + level);
            drawable.setLevel(level);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            item.messageView.setCompoundDrawables(null, null, drawable, null);
            item.messageView.setTag(Integer.valueOf(level));
        }
        if (!((ConversationItem) item.data).isTop) {
            item.uiHandler.removeCallbacksAndMessages(null);
            Log.d("XXX", "remove all cb and messages");
            Drawable def = item.context.getResources().getDrawable(
                    AppResources.DrawableIds.im_voice_left);
            if (def != null) {
                def.setBounds(0, 0, def.getIntrinsicWidth(), def.getIntrinsicHeight());
                item.messageView.setCompoundDrawables(null, null, def, null);
                return;
            }
            return;
        }
        // Reposts the item's shared animator field, so removeCallbacks(animator) in bindMessage
        // can cancel this chain.
        item.uiHandler.postDelayed(item.animator, 200);
    }
}
