package com.evsavel.starpoker.commonview;

import android.app.Activity;

/**
 * The progress dialog at its default position; exitMode picks the back-key behavior as in
 * ProgressDialog2. The other show/hide names callers use do the same as show and dismiss.
 */
public class LoadingDialog extends ProgressDialog2 {

    public LoadingDialog(Activity context, int message, int exitMode) {
        super(context, message, 0, exitMode);
    }

    public void showDialog() {
        show();
    }

    public void showLoading() {
        show();
    }

    public void close() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }
}
