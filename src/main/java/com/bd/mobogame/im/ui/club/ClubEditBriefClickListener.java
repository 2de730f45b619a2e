/*
 * Forwards a click on the view it is attached to into ClubEditBriefActivity.submit(), whichever
 * view it was.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

class ClubEditBriefClickListener implements View.OnClickListener {
    final ClubEditBriefActivity activity;

    ClubEditBriefClickListener(ClubEditBriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
