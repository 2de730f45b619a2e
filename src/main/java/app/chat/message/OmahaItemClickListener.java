/*
 * Forwards every click on the view it is attached to the owning Omaha item's onItemClick.
 */
package app.chat.message;

import android.view.View;

class OmahaItemClickListener implements View.OnClickListener {

    final OmahaGameMessageItem owner;

    OmahaItemClickListener(OmahaGameMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onItemClick();
    }
}
