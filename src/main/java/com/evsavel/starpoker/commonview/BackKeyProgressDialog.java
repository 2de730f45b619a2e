/*
 * A modal progress dialog that shows a spinner and a string-resource message, moves itself
 * vertically by a given offset, and turns the Back key into one of several exit actions chosen at
 * construction. The constructor only stores its arguments. onCreate inflates the layout and
 * applies them, so message and yOffset take effect when the dialog is first shown. onKeyDown reads
 * exitMode again on each key press.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import app.util2.ActivityStack;

public class BackKeyProgressDialog extends AlertDialog {

    private Activity activity;
    private ProgressBar progressBar;
    private TextView messageText;
    /**
     * String resource id handed to TextView.setText(int), not literal text.
     */
    private int message;
    private int yOffset;
    int exitMode;

    public BackKeyProgressDialog(Activity context, int message, int yOffset,
                              int exitMode) {
        super(context);
        this.message = message;
        this.yOffset = yOffset;
        this.activity = context;
        this.exitMode = exitMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progressdialog);
        progressBar.setVisibility(View.VISIBLE);

        messageText = (TextView) findViewById(R.id.message);
        messageText.setText(message);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // x = 0 leaves the horizontal position alone. y moves the window by yOffset pixels from
        // where its gravity places it; for example, 100 moves it 100 px down from that spot.
        layoutParams.x = 0;
        layoutParams.y = yOffset;
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mode 0 closes only the dialog. Mode 1 also finishes the owning activity. Mode 3
            // finishes every stacked activity and kills this process. Any other value leaves the
            // dialog open.
            switch (exitMode) {
                case 0:
                    this.cancel();
                    break;
                case 1:
                    this.cancel();
                    activity.finish();
                    break;
                case 3:
                    this.cancel();
                    ActivityStack.finishAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
            }
        }
        // Returning true for every key consumes it, Back included. The default Back handling that
        // would cancel the dialog therefore never runs, and other keys do nothing.
        return true;
    }

}
