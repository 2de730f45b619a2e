/*
 * Hands the clicked text item's data to its msgLoader, if one is set; with none, the click does
 * nothing.
 */
package app.chat.message;

import android.view.View;

class TextItemClickListener implements View.OnClickListener {

    final TextMessageItem item;


    TextItemClickListener(TextMessageItem item) {
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        if (item.msgLoader != null)
            item.msgLoader.accept(item.data);
    }
}
