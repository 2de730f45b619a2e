/*
 * After completeRegistration fails, hides the loading dialog and shows PassportApi's message for
 * its current error code, which is read on the UI thread when this runs.
 */
package com.evsavel.starpoker.ui.login;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;

import passport.PassportApi;

class ShowRegisterErrorTask implements Runnable {

    final RegisterCompleteTask parent;
    ShowRegisterErrorTask (RegisterCompleteTask p) {
        parent = p;
    }

    @Override
    public void run() {
        parent.complete.loadingDialog.dismiss();
        new CommonDialogs().showNoTitleOneButtonDialog(parent.complete,
                PassportApi.getInstance().getErrorMessage(
                        PassportApi.getInstance().getErrorCode()), R.string.yes);
    }
}
