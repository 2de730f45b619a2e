/*
 * Closes the RecordIncomingDataActivity it was built with when the view it listens to is clicked.
 */
package com.evsavel.starpoker.ui.record;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RecordIncomingDataActivity activity;

    FinishClickListener(RecordIncomingDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
