/*
 * Opens the club list's popup menu by passing the clicked view to showPopup as its anchor.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

class ClubListClickListener implements View.OnClickListener {
    final ClubListActivity activity;

    ClubListClickListener(ClubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup(v);
    }
}
