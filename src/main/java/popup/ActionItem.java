package popup;

import android.content.Context;

/**
 * One entry of an ActionPopup: its title.
 */
public class ActionItem {

    public final CharSequence title;

    public ActionItem(Context context, String title) {
        this.title = title;
    }
}
