/*
 * Shows voice recording progress for a ControlLayer or PineappleControlLayer host. A daemon Timer
 * runs VoiceRecordTimerTask every 200 ms, which posts MSG_UPDATE_LEVEL to VoiceRecordHandler. Each
 * tick sets the volume image level from a value read off the host and shrinks the progress bar.
 * After 10 000 ms the tick dismisses the dialog with result 0.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pineapple.PineappleControlLayer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecordDialog extends Dialog {
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_CANCEL = 1;
    /**
     * Must match the literal 10000 that VoiceRecordTimerTask sends.
     */
    private static final int MSG_UPDATE_LEVEL = 10000;
    private static final int TICK_INTERVAL_MS = 200;

    private ControlLayer controlLayer;
    private PineappleControlLayer pineappleLayer;
    /**
     * 0 for a ControlLayer host and 1 for a PineappleControlLayer host; it chooses which host the
     * ticks read.
     */
    private int hostType;

    private TextView cancelTipText;
    private View normalView;
    private TextView tipText;
    private View cancelView;
    private View progressView;
    private View progressBgView;
    private Timer timer;

    private ImageView volumeImage;

    VoiceRecordHandler handler = new VoiceRecordHandler(this);

    /**
     * Stays -1 until the 10 s limit ends the recording, then becomes 0.
     */
    private int result = -1;
    private int elapsedMs = 0;
    TimerTask timerTask = new VoiceRecordTimerTask(this);

    static class VoiceRecordHandler extends Handler {
        private final WeakReference<VoiceRecordDialog> dialogRef;

        private VoiceRecordHandler(VoiceRecordDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoiceRecordDialog dialog = (VoiceRecordDialog) this.dialogRef.get();
            if (dialog != null && msg.what == MSG_UPDATE_LEVEL) {
                int betCount;
                if (dialog.hostType == 0) {
                    betCount = dialog.controlLayer.getHandStage();
                } else if (dialog.hostType == 1) {
                    betCount = dialog.pineappleLayer.getBetCount();
                } else {
                    betCount = 0;
                }
                // Every 30 units raise the level by one, capped at 4; for example, 75 gives 2 and
                // 200 gives 4.
                int level = betCount / 30;
                if (level > 4) {
                    level = 4;
                }
                dialog.volumeImage.setImageLevel(level);

                ViewGroup.LayoutParams params = dialog.progressView.getLayoutParams();
                // Shrinks by one fiftieth of the background width per tick, so 50 ticks of 200 ms
                // span it once; for example, a 500 px background loses 10 px per tick.
                params.width -= (int) (((double) dialog.progressBgView.getWidth()) / 50.0d);
                dialog.elapsedMs += TICK_INTERVAL_MS;
                // Result is set before dismiss, so anything reacting to the dismissal reads 0.
                if (dialog.elapsedMs >= 10000) {
                    params.width = 0;
                    dialog.progressView.setLayoutParams(params);
                    dialog.result = 0;
                    dialog.dismiss();
                } else if (params.width >= 0) {
                    dialog.progressView.setLayoutParams(params);
                }
            }
        }
    }

    public VoiceRecordDialog(Fragment fragment, Context context, int theme) {
        super(context, theme);
        if (fragment instanceof ControlLayer) {
            this.controlLayer = (ControlLayer) fragment;
            this.hostType = 0;
        } else if (fragment instanceof PineappleControlLayer) {
            this.pineappleLayer = (PineappleControlLayer) fragment;
            this.hostType = 1;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_voice);
        this.tipText = (TextView) findViewById(R.id.tv_tips);
        this.cancelTipText = (TextView) findViewById(R.id.tv_tips_cacel);
        this.cancelView = findViewById(R.id.cancel_voice);
        this.normalView = findViewById(R.id.voice_normal);
        this.progressView = findViewById(R.id.voice_progress);
        this.progressBgView = findViewById(R.id.voice_progress_bg);
        this.volumeImage = (ImageView) findViewById(R.id.iv_volume);
        this.timer = new Timer(true);
        // First tick 100 ms after creation, then every TICK_INTERVAL_MS.
        this.timer.schedule(this.timerTask, 100, TICK_INTERVAL_MS);
    }

    public int getResult() {
        return this.result;
    }

    /**
     * STATE_PROGRESS shows the normal view with the progress tip, and STATE_CANCEL shows the
     * cancel view with its tip; other values change nothing. Call only after onCreate.
     */
    public void updateState(int state) {
        if (state == 0) {
            this.tipText.setText(R.string.im_game_voice_record_progress_tip);
            this.cancelView.setVisibility(View.GONE);
            this.normalView.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            this.cancelTipText.setText(R.string.im_game_voice_record_progress_tip2);
            this.cancelView.setVisibility(View.VISIBLE);
            this.normalView.setVisibility(View.GONE);
        }
    }

    protected void onStop() {
        super.onStop();
        // Stops further ticks once the dialog stops; nulling the field makes a second stop do
        // nothing.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
