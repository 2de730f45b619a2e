/*
 * Closes the RecordAllInDataActivity passed at construction whenever the view it is attached to is
 * clicked.
 */
package com.evsavel.starpoker.ui.record;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final RecordAllInDataActivity activity;

    FinishOnClickListener(RecordAllInDataActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
