/*
 * Forwards every click on its attached view to the owning item's onItemClick.
 */
package app.chat.message;

import android.view.View;

class PaItemClickListener implements View.OnClickListener {

    final PaGameMessageItem owner;

    PaItemClickListener(PaGameMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onItemClick();
    }
}
