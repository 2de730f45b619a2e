package com.evsavel.starpoker.commonview;

import android.app.Activity;

import app.dialog.HelpDialog;

/**
 * HelpDialog under the name the table and game-setting screens use: shows url in a web view.
 */
public class WebDialog extends HelpDialog {

    public WebDialog(Activity context, String url, int helpType) {
        super(context, url, helpType);
    }
}
