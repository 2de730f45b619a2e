/*
 * Forwards clicks on an SNG game message view to that item's openRoom, which posts the room id.
 */
package app.chat.message;

import android.view.View;

class SngItemClickListener implements View.OnClickListener {
    final SngMessageItem item;

    SngItemClickListener(SngMessageItem item) {
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        item.openRoom();
    }
}
