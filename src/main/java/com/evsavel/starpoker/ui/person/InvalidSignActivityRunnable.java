/*
 * Shows a one-button dialog with the invalid-signature message directly over the given personal
 * data activity; it must run on the UI thread because it builds a dialog.
 */
package com.evsavel.starpoker.ui.person;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

class InvalidSignActivityRunnable implements Runnable {
    final PersonalDataActivity activity;

    InvalidSignActivityRunnable(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        (new CommonDialogs()).showNoTitleOneButtonDialog(activity, R.string.mine_invalid_sign, R.string.yes);
    }
}
