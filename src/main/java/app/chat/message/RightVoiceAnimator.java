/*
 * Steps the voice icon of a RightVoiceMessageItem through drawable levels 0 to 3, drawn to the
 * left of the text, and keeps the current level in the message view's tag. It reposts itself on
 * the item's handler every 200 ms while the bound data's isTop holds.
 */
package app.chat.message;

import android.graphics.drawable.Drawable;
import android.util.Log;

import app.resources.AppResources;
import com.bd.mobogame.im.ui.chat.ConversationItem;

class RightVoiceAnimator implements Runnable {

    final RightVoiceMessageItem item;


    RightVoiceAnimator(RightVoiceMessageItem item) {
        this.item = item;
    }


    @Override
    public void run() {
        int i;
        int level;
        Drawable drawable = item.context.getResources().getDrawable(
                AppResources.DrawableIds.voice_message_drawable_right);
        // If the animation drawable can't be loaded, no frame is drawn, but the isTop check still
        // runs.
        if (drawable != null) {
            // A tag that was never set counts as -1. -1, or anything at or above 3, wraps to level
            // 0.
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
            item.messageView.setCompoundDrawables(drawable, null, null, null);
            item.messageView.setTag(Integer.valueOf(level));
        }
        // When isTop is false, it clears the queue and returns with the last frame still drawn.
        // bindMessage draws the still icon when it binds an item whose isTop is false.
        if (!((ConversationItem) item.data).isTop) {
            item.uiHandler.removeCallbacksAndMessages(null);
            Log.d("XXX", "remove all cb and messages");
            return;
        }
        item.uiHandler.postDelayed(item.animator, 200);
    }
}
