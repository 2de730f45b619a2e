/*
 * Shows a straddle prompt with a countdown and reports the player's choice through
 * StraddleTipListener. A daemon Timer started in onCreate runs StraddleTipTimerTask each second,
 * which posts message 10000 to StraddleTipHandler. The handler decrements countDown on its own
 * thread and dismisses the dialog once the count drops below zero. showStraddle uses views found
 * in onCreate, so it must run after the dialog is created.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class StraddleTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Starting count; the ticks take it to 2, 1, 0, -1, so dismissal comes on the fourth tick,
     * about four seconds after onCreate.
     */
    private static final int DEFAULT_COUNT_DOWN = 3;
    /**
     * Package-visible so StraddleTipTimerTask can post to it; it handles messages on the thread
     * that built the dialog.
     */
    StraddleTipHandler handler;
    private StraddleTipListener listener;
    private Button cancelButton;
    private TextView chipCountText;
    private int countDown;
    private TextView countDownText;
    private TextView descText;
    private LinearLayout type1Layout;
    private LinearLayout type2Layout;
    private TextView titleText;
    private Timer timer;
    private View optionView;
    TimerTask timerTask;
    /**
     * Kind passed to showStraddle; only kind 1 reports a countdown expiry, and kind 3 has its own
     * description.
     */
    private int straddleType;
    /**
     * Mode from showStraddle; mode 1 shows the cancel button and picks another description. Kinds
     * 2 and 3 keep the mode set earlier.
     */
    private int straddleMode;

    public interface StraddleTipListener {
        // 0: straddle button, 1: count down expired, 2: cancel button
        void onOptionChosen(int type);
    }

    static class StraddleTipHandler extends Handler {
        /**
         * Held weakly, so queued tick messages do not keep a closed dialog reachable.
         */
        private final WeakReference<StraddleTipDialog> ownerRef;

        private StraddleTipHandler(StraddleTipDialog owner) {
            this.ownerRef = new WeakReference<StraddleTipDialog>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StraddleTipDialog owner = (StraddleTipDialog) this.ownerRef.get();
            if (owner != null && msg.what == 10000) {
                owner.countDown--;
                owner.updateCountDownText();
                // Expiry reports code 1 only for kind 1; other kinds just close.
                if (owner.countDown < 0) {
                    owner.dismiss();
                    if (owner.straddleType == 1 && owner.listener != null) {
                        owner.listener.onOptionChosen(1);
                    }
                }
            }
        }
    }

    public StraddleTipDialog(Context context, int theme, StraddleTipListener listener) {
        super(context, theme);
        this.handler = new StraddleTipHandler(this);
        this.timerTask = new StraddleTipTimerTask(this);
        this.listener = listener;
    }

    /**
     * Stores the kind and arranges the views. Kind 0 shows the straddle layout. Kind 1 shows the
     * second layout with the options and the chip count. Kinds 2 and 3 show the second layout with
     * a description in place of the options. Any other kind changes only the stored kind.
     */
    public void showStraddle(int type, String chips, int straddle_mode) {
        this.straddleType = type;
        if (type == 0) {
            this.straddleMode = straddle_mode;
            updateTypeLayout(true);
        } else if (type == 1) {
            this.straddleMode = straddle_mode;
            updateTypeLayout(false);
            updateOptions(true);
            setChipCountText(chips);
        } else if (type == 2 || type == 3) {
            updateTypeLayout(false);
            updateOptions(false);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_straddle_tip);
        this.countDown = DEFAULT_COUNT_DOWN;
        this.countDownText = (TextView) findViewById(R.id.straddle_count_down);
        updateCountDownText();
        this.titleText = (TextView) findViewById(R.id.straddle_title);
        this.type1Layout = (LinearLayout) findViewById(R.id.straddle_type1);
        this.type2Layout = (LinearLayout) findViewById(R.id.straddle_type2);
        this.chipCountText = (TextView) findViewById(R.id.straddle_chip_count);
        findViewById(R.id.straddle_button).setOnClickListener(this);
        this.cancelButton = (Button) findViewById(R.id.straddle_cancel);
        this.cancelButton.setOnClickListener(this);
        this.cancelButton.setVisibility(View.GONE);
        this.optionView = findViewById(R.id.straddle_option);
        this.descText = (TextView) findViewById(R.id.straddle_des);
        // Daemon timer: first tick after 1000 ms, then every 1000 ms.
        this.timer = new Timer(true);
        this.timer.schedule(this.timerTask, 1000, 1000);
    }

    protected void onStop() {
        super.onStop();
        // Cancels the timer so no more ticks are posted; nulling the field makes a second stop do
        // nothing.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Straddle reports 0 and swaps the options for the description, but keeps the dialog
            // open.
            case R.id.straddle_button:
                if (this.listener != null) {
                    this.listener.onOptionChosen(0);
                }
                updateOptions(false);
                return;
            // Cancel reports 2, then hides the options and closes the dialog.
            case R.id.straddle_cancel:
                if (this.listener != null) {
                    this.listener.onOptionChosen(2);
                }
                updateOptions(false);
                dismiss();
                return;
            default:
                return;
        }
    }

    private void updateCountDownText() {
        this.countDownText.setText(String.valueOf(this.countDown));
    }

    /**
     * The two type layouts are mutually exclusive, and the title follows the choice.
     */
    private void updateTypeLayout(boolean isStraddle) {
        int type1Visibility;
        int type2Visibility = View.VISIBLE;
        if (isStraddle) {
            type1Visibility = View.VISIBLE;
        } else {
            type1Visibility = View.GONE;
        }
        this.type1Layout.setVisibility(type1Visibility);
        if (isStraddle) {
            type2Visibility = View.GONE;
        }
        this.type2Layout.setVisibility(type2Visibility);
        if (isStraddle) {
            this.titleText.setText(R.string.straddle_tips_text1);
            return;
        }
        this.titleText.setText(R.string.straddle_tips_text2);
    }

    private void updateOptions(boolean show) {
        int descVisibility;
        int cancelVisibility = View.VISIBLE;
        this.optionView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            descVisibility = View.GONE;
        } else {
            descVisibility = View.VISIBLE;
        }
        this.descText.setVisibility(descVisibility);
        // The description is chosen with kind 3 first, then mode 1, else the default text.
        if (!show) {
            if (this.straddleType == 3) {
                this.descText.setText(R.string.straddle_tips_text7);
            } else if (this.straddleMode == 1) {
                this.descText.setText(R.string.straddle_tips_text6);
            } else {
                this.descText.setText(R.string.straddle_tips_text5);
            }
        } else if (this.straddleMode == 1) {
            if (!show) {
                cancelVisibility = View.GONE;
            }
            this.cancelButton.setVisibility(cancelVisibility);
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }
    }

    private void setChipCountText(String chipCount) {
        // An empty string keeps the previous chip text.
        if (!chipCount.isEmpty()) {
            this.chipCountText.setText(chipCount);
        }
    }
}
