package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

/**
 * CommonDialogs under the names the MTT table uses: dialog is the dialog last shown, firstButton and
 * secondButton are its yes and cancel buttons.
 */
public class CommonDialog extends CommonDialogs {

    public Dialog dialog;
    public Button firstButton;
    public Button secondButton;

    /** Untitled yes/no dialog; all texts are resource ids. */
    public void showConfirmDialog(Activity context, int content, int yes, int no) {
        showYesNoDialog(context, content, yes, no);
        dialog = confirmDialog;
        firstButton = yesButton;
        secondButton = cancelButton;
    }

    /** Titled two-button dialog; content is read as HTML. */
    public void showMessageDialog(Activity context, String title, String content, String first, String second) {
        showNormalDialog(context, title, content, first, second);
        dialog = normalDialog;
        firstButton = yesButton;
        secondButton = cancelButton;
    }
}
