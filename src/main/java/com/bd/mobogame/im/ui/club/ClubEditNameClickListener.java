/*
 * Forwards a click on the view it is attached to into ClubEditNameActivity.submit(), whichever
 * view it was.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

class ClubEditNameClickListener implements View.OnClickListener {
    final ClubEditNameActivity activity;

    ClubEditNameClickListener(ClubEditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
