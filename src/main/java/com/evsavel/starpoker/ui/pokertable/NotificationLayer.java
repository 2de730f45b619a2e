/*
 * Shows short-lived messages over a poker table: two table notification slots, a wait text used
 * for take-in countdowns and responses, a room-expiry banner that also carries the system notices,
 * an insurance-mode animation, an insurance failure text, and a WinPanel built from a ViewStub.
 * Every view and the handler are looked up or created in onCreateView, so all show methods assume
 * the view already exists. Shown messages are followed by delayed work: a Runnable posted on a
 * view, the handler's delayed DISMISS_WHAT message, or a task posted on the handler. The timeout
 * tasks are single Runnable instances, so removeCallbacks can cancel the pending copy before a new
 * one is posted.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.lang.ref.WeakReference;

public class NotificationLayer extends Fragment {
    /**
     * Message code that the handler turns into hiding roomExpireText; it is removed before each
     * new delayed send, so only the latest timer counts.
     */
    private final static int DISMISS_WHAT = 100;
    private TextView[]      notificationTexts;
    View insuranceView;
    /**
     * Seats passed to showTakeIn, stored by reference and package-visible.
     */
    int[]                     takeInSeats;
    @StringRes
    private int                     noResponseRes          = R.string.take_in_no_response;
    TextView                  waitForOwnerText;
    private TextView          roomExpireText;
    TextView                  insuranceFailText;
    private WinPanel          winView;
    
    /**
     * Created in onCreateView, so showRoomExpire, showRoomExpireText and the insurance fail text
     * must not run before the view is created.
     */
    private NotificationHandler handler = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new NotificationHandler(this);
        View mainView = inflater.inflate(R.layout.fragment_notification, container, false);

        waitForOwnerText = (TextView)mainView.findViewById(R.id.textViewWaitForOwnerNotification);
        roomExpireText = (TextView)mainView.findViewById(R.id.textViewRoomExpire);
        waitForOwnerText.setVisibility(View.GONE);
        roomExpireText.setVisibility(View.GONE);

        winView = new WinPanel((ViewStub) mainView.findViewById(R.id.win_view));

        insuranceView = mainView.findViewById(R.id.insurance_mode);
        insuranceView.setVisibility(View.INVISIBLE);

        insuranceFailText = (TextView)mainView.findViewById(R.id.insurance_trigger_fail);
        insuranceFailText.setVisibility(View.GONE);

        // Two notification slots; showTableNotification fills the first one that is not currently
        // visible.
        int[] TABLE_NOTIFICATION_IDS = {R.id.table_notification_0, R.id.table_notification_1};
        notificationTexts = new TextView[TABLE_NOTIFICATION_IDS.length];
        for (int i = 0; i < TABLE_NOTIFICATION_IDS.length; i++) {
            notificationTexts[i] = (TextView) mainView.findViewById(TABLE_NOTIFICATION_IDS[i]);
            notificationTexts[i].setVisibility(View.INVISIBLE);
        }

        return mainView;
    }

    /**
     * Holds the fragment weakly so delayed messages left in the queue do not keep it alive; if the
     * fragment was collected, the message is ignored.
     */
    static private class NotificationHandler extends Handler {
        private WeakReference<NotificationLayer> layerRef;

        public NotificationHandler(NotificationLayer notificationLayer) {
            layerRef = new WeakReference<NotificationLayer>(notificationLayer);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Normal dispatch runs first, so Runnables posted on this handler still execute; their
            // what is 0 and matches no case below.
            super.dispatchMessage(msg);

            NotificationLayer nfLayer = layerRef.get();
            if (nfLayer == null) {
                return;
            }

            switch (msg.what) {
                case DISMISS_WHAT:
                    nfLayer.roomExpireText.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public WinPanel getWinView() {
        return winView;
    }

    /** 在第一个未显示的通知栏显示文本，hideDuration 毫秒后隐藏 */
    public void showTableNotification (String text, int hideDuration) {
        // With both slots visible the text is dropped, not queued; INVISIBLE and GONE both count
        // as free.
        for (TextView textView : notificationTexts) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                // Each shown slot gets its own hide task, which holds the view weakly.
                textView.postDelayed(new ViewHideTask(textView), hideDuration);
                break;
            }
        }
    }

    public void cancelTakeIn () {
        // The pending take-in timeout is removed first so it cannot fire on a text that has just
        // been hidden.
        waitForOwnerText.removeCallbacks(takeInTimeoutTask);
        resetWaitText();
        waitForOwnerText.setVisibility(View.GONE);
    }

    /**
     * Restores scale, pivot and alpha to their defaults so a transform left on the shared wait
     * text does not carry into the next message.
     */
    private void resetWaitText() {
        waitForOwnerText.setScaleX(1);
        waitForOwnerText.setScaleY(1);
        waitForOwnerText.setPivotX(0);
        waitForOwnerText.setPivotY(0);
        waitForOwnerText.setAlpha(1);
    }

    public void showTakeIn(@Size(value=2) int[] seats, boolean seatReservationTakeIn) {
        resetWaitText();
        waitForOwnerText.setVisibility(View.VISIBLE);
        waitForOwnerText.setText(seatReservationTakeIn ? R.string.seat_take_in_countdown : R.string.take_in_countdown);
        // Remembered here so a later showNoResponse call uses the wording that matches this
        // take-in kind.
        noResponseRes = seatReservationTakeIn ? R.string.seat_take_in_no_response : R.string.take_in_no_response;

        takeInSeats = seats;
        // Cancelling and then reposting keeps a single 4000 ms timeout pending; calling again
        // restarts it.
        waitForOwnerText.removeCallbacks(takeInTimeoutTask);
        waitForOwnerText.postDelayed(takeInTimeoutTask, 4000);
    }

    public void showNoResponse() {
        showWaitMessage(noResponseRes);
    }

    public void showWaitMessage(@StringRes int textRes) {
        resetWaitText();
        waitForOwnerText.setVisibility(View.VISIBLE);
        waitForOwnerText.setText(textRes);
        // Both timeouts are cancelled so a running take-in countdown cannot fire over this
        // message; the text then stays for 2000 ms.
        waitForOwnerText.removeCallbacks(takeInTimeoutTask);
        waitForOwnerText.removeCallbacks(responseTimeoutTask);
        waitForOwnerText.postDelayed(responseTimeoutTask, 2000);
    }
    
    public void showRoomExpire (boolean showRestart, int continueTime) {
        roomExpireText.setText(showRestart ? R.string.room_close_at_5_minutes_restart : R.string.room_close_at_5_minutes);
        roomExpireText.setVisibility(View.VISIBLE);
        handler.removeMessages(DISMISS_WHAT);
        // continueTime is in seconds, e.g. 5 gives a 5000 ms dismiss; an earlier pending dismiss
        // is dropped, so the newest deadline wins.
        handler.sendEmptyMessageDelayed(DISMISS_WHAT, continueTime*1000);
    }

    public void showInsuranceMode(Runnable insuranceModeCallback) {
        insuranceView.setVisibility(View.VISIBLE);
        insuranceView.setAlpha(1f);

        View background = insuranceView.findViewById(R.id.insurance_mode_background);
        // insuranceView starts INVISIBLE rather than GONE, so it has been laid out and getHeight
        // gives the real size for a centred pivot.
        background.setPivotY(background.getHeight()/2);
        background.setScaleY(0);
        // Timeline in ms: the background grows from 0 to 500 with overshoot, the text fades in
        // from 400 to 600, the whole layer fades out from 1500 to 1700, and at 2000 the task
        // posted below runs with the callback.
        background.animate()
            .scaleY(1f)
            .setDuration(500)
            .setInterpolator(new OvershootInterpolator())
            .start();

        View text = insuranceView.findViewById(R.id.insurance_mode_text);
        text.setAlpha(0f);
        text.animate()
            .alpha(1f)
            .setDuration(200)
            .setStartDelay(400)
            .start();

        insuranceView.animate()
            .alpha(0f)
            .setDuration(200)
            .setStartDelay(1500)
            .start();
        
        insuranceView.postDelayed(new HideAndRunTask(this, insuranceModeCallback), 2000);
    }

    public void showInsuranceTriggerFail() {
        showInsuranceFailText(getString(R.string.insurance_trigger_fail));
    }

    public void showInsuranceForce(int combo) {
        showInsuranceFailText(getString(R.string.insurance_force, combo));
    }

    private void showInsuranceFailText(String text) {
        insuranceFailText.setText(text);
        insuranceFailText.setVisibility(View.VISIBLE);
        // Posted through the handler, so the task runs via dispatchMessage with what 0 and is not
        // affected by removeMessages(DISMISS_WHAT).
        handler.postDelayed(new HideGoneTask(this), 2000);
    }

    /**
     * Routes notices by type into the room-expiry banner. Types outside 1 to 6 show nothing, type
     * 1 ignores data, and for types 2 to 6 an empty data string shows nothing.
     */
    public void showMttSystemNotify(int type, String data){
        if (type == 1) {
            showRoomExpireText(getString(R.string.mtt_system_notify_1));
        }else if (type == 2) {
            if (!data.isEmpty()) {
                showRoomExpireText(data);
            }
        }else if (type == 3) {
            if (!data.isEmpty()) {
                showRoomExpireText(getString(R.string.mtt_system_notify_3)+data);
            }
        }else if (type == 4) {
            if (!data.isEmpty()) {
                // Type 4 expects two decimal integers joined by "@%", e.g. "3@%10" puts 3 and 10
                // into the format; any other number of parts shows nothing.
                String[] arr = data.split("@%");
                if (arr.length == 2) {
                    showRoomExpireText(getString(R.string.mtt_system_notify_4, Integer.valueOf(arr[0]), Integer.valueOf(arr[1])));
                }
            }
        }else if (type == 5) {
            if (!data.isEmpty()) {
                showRoomExpireText(getString(R.string.mtt_system_notify_5, data));
            }
        }else if (type == 6) {
            if (!data.isEmpty()) {
                showRoomExpireText(getString(R.string.mtt_system_notify_6, data));
            }
        }
    }
    
    public void showRoomExpireText(String text){
        // roomExpireText is null before onCreateView; the check also skips the handler call, since
        // the handler is null then too.
        if (roomExpireText != null) {
            roomExpireText.setVisibility(View.VISIBLE);
            handler.removeMessages(DISMISS_WHAT);
            // Fixed 4000 ms display, restarted on each call and sharing the DISMISS_WHAT timer
            // with showRoomExpire.
            handler.sendEmptyMessageDelayed(DISMISS_WHAT, 4000);
            roomExpireText.setText(text);
        }
    }

    /**
     * Single instances so removeCallbacks in cancelTakeIn, showTakeIn and showWaitMessage can find
     * the pending copy.
     */
    private Runnable takeInTimeoutTask = new NotificationAnimTask(this);

    private Runnable responseTimeoutTask = new NotificationHideTask(this);

    /**
     * Sets the view to INVISIBLE, not GONE, so the slot keeps its layout space and counts as free
     * again for showTableNotification; the weak reference lets a discarded view be collected while
     * the task is pending.
     */
    static private class ViewHideTask implements Runnable {
        WeakReference<View> viewRef;

        ViewHideTask(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
