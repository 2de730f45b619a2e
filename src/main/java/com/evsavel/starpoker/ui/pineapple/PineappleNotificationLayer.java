/*
 * Shows the notices on a pineapple poker table: two slots for short notices, a notice for waiting
 * on the owner and a notice that the room is about to expire. A short notice takes the first free
 * slot and hides itself after the given delay. The wait notice moves through timed steps posted on
 * its view: a countdown posts waitTimeoutTask after 4 s, and a text posts hideNoticeTask after 2
 * s, each first cancelling what it replaces. The expiry notice is hidden by a delayed Handler
 * message that holds the fragment only through a weak reference.
 */
package com.evsavel.starpoker.ui.pineapple;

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
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.lang.ref.WeakReference;

public class PineappleNotificationLayer extends Fragment {
    private static final int MSG_ROOM_EXPIRE = 100;
    TextView waitNoticeView;
    private TextView roomExpireView;
    private TextView[] notifyViews;
    /**
     * Seats from the latest showWaitCountdown.
     */
    int[] seatIds;
    /**
     * Text for showNoResponse; each showWaitCountdown sets it from its emphasis flag.
     */
    private int noResponseTextRes = R.string.take_in_no_response;
    private ExpireHandler expireHandler = null;
    /**
     * Each task is created once, so removeCallbacks on the wait view can find and cancel the same
     * instance that was posted.
     */
    private Runnable waitTimeoutTask = new NotificationScaleOutRunnable(this);
    private Runnable hideNoticeTask = new NotificationDismissRunnable(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new handler is created each time the view is created; it holds this fragment only
        // through a weak reference.
        expireHandler = new ExpireHandler(this);
        View view = inflater.inflate(R.layout.pa_fragment_notification, container, false);
        waitNoticeView = (TextView) view.findViewById(R.id.pa_textViewWaitForOwnerNotification);
        roomExpireView = (TextView) view.findViewById(R.id.pa_textViewRoomExpire);
        waitNoticeView.setVisibility(View.GONE);
        roomExpireView.setVisibility(View.GONE);

        // Two slots, so at most two short notices show at once.
        int[] viewIds = {R.id.pa_table_notification_0, R.id.pa_table_notification_1};
        notifyViews = new TextView[viewIds.length];
        for (int i = 0; i < viewIds.length; i++) {
            notifyViews[i] = ((TextView) view.findViewById(viewIds[i]));
            notifyViews[i].setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Puts the notice into the first slot that is not VISIBLE and hides it after delay ms. When
     * both slots are busy, the notice is dropped.
     */
    public void showNotice(String notice, int delay) {
        for (TextView textView : notifyViews) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setText(notice);
                textView.setVisibility(View.VISIBLE);
                textView.postDelayed(new HideViewRunnable(textView), delay);
                return;
            }
        }
    }

    /**
     * Cancels the pending timeout and undoes any scale or fade before hiding, so the next showing
     * starts from the normal look.
     */
    public void hideWaitNotice() {
        waitNoticeView.removeCallbacks(waitTimeoutTask);
        resetWaitView();
        waitNoticeView.setVisibility(View.GONE);
    }

    private void resetWaitView() {
        waitNoticeView.setScaleX(1f);
        waitNoticeView.setScaleY(1f);
        waitNoticeView.setPivotX(0);
        waitNoticeView.setPivotY(0);
        waitNoticeView.setAlpha(1f);
    }

    /**
     * Resets the look and posts the timeout again, so only the latest call's 4-second deadline
     * counts.
     */
    public void showWaitCountdown(@Size(2) int[] seats, boolean emphasis) {
        resetWaitView();
        waitNoticeView.setVisibility(View.VISIBLE);
        waitNoticeView.setText(emphasis ? R.string.seat_take_in_countdown
                : R.string.take_in_countdown);
        noResponseTextRes = emphasis ? R.string.seat_take_in_no_response
                : R.string.take_in_no_response;
        seatIds = seats;
        waitNoticeView.removeCallbacks(waitTimeoutTask);
        waitNoticeView.postDelayed(waitTimeoutTask, 4000);
    }

    public void showNoResponse() {
        showWaitText(noResponseTextRes);
    }

    /**
     * Cancels both pending tasks, so an earlier countdown timeout cannot replace this text. Then
     * it hides the text after 2 s.
     */
    public void showWaitText(@StringRes int textRes) {
        resetWaitView();
        waitNoticeView.setVisibility(View.VISIBLE);
        waitNoticeView.setText(textRes);
        waitNoticeView.removeCallbacks(waitTimeoutTask);
        waitNoticeView.removeCallbacks(hideNoticeTask);
        waitNoticeView.postDelayed(hideNoticeTask, 2000);
    }

    /**
     * on chooses the wording with restart.
     */
    public void showRoomExpire(boolean on, int leftSeconds) {
        roomExpireView.setText(on ? R.string.room_close_at_5_minutes_restart
                : R.string.room_close_at_5_minutes);
        roomExpireView.setVisibility(View.VISIBLE);
        // Seconds become milliseconds, for example 300 gives 300,000. Each call replaces the
        // pending message, so the view hides at the newest deadline.
        expireHandler.removeMessages(MSG_ROOM_EXPIRE);
        expireHandler.sendEmptyMessageDelayed(MSG_ROOM_EXPIRE, leftSeconds * 1000);
    }


    /**
     * Static and holding a weak reference, so a pending expiry message does not keep the fragment
     * alive. If the fragment has been collected, the message is ignored.
     */
    private static class ExpireHandler extends Handler {
        private WeakReference<PineappleNotificationLayer> layerRef;

        public ExpireHandler(PineappleNotificationLayer layer) {
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The normal dispatch runs first; the base handleMessage does nothing, so the work is
            // done in the switch below.
            super.dispatchMessage(msg);
            PineappleNotificationLayer layer = layerRef.get();
            if (layer == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ROOM_EXPIRE: {
                    layer.roomExpireView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }


    /**
     * Sets the slot to INVISIBLE, not GONE. Because showNotice takes any slot that is not VISIBLE,
     * this frees the slot for the next notice.
     */
    private static class HideViewRunnable implements Runnable {
        WeakReference<View> viewRef;

        HideViewRunnable(View view) {
            viewRef = new WeakReference<View>(view);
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
