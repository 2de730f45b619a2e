/*
 * Fragment for the pineapple table's status strip: room name and settings line, restriction
 * notice, start and guest-start prompts, and a clock, signal and battery readout. onCreateView
 * inflates the layout and binds the views. onStart lazily creates the signal monitor, battery
 * receiver and time-tick receiver and starts them, and onStop stops each one again, so they run
 * only while the fragment is started. Callers drive the visible parts through setTableInfo and the
 * start setters, and they hear the start click through TableControlListener.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.receiver.BatteryStatusReceiver;
import com.evsavel.starpoker.receiver.SignalStrengthMonitor;

import java.lang.ref.WeakReference;
import java.util.Date;

public class PineappleTableLayer extends Fragment implements View.OnClickListener {
    private static final String TAG = "PineappleTableLayer";
    private TextView startButton = null;
    private TextView guestStartText = null;
    private ImageView signalImage = null;
    private TextView timeText = null;
    /**
     * Package-private, unlike the other views, so other classes in this package can update the
     * battery readout.
     */
    ProgressBar batteryProgress = null;
    TextView batteryPercentText = null;
    View batteryChargingView = null;

    /**
     * Receives the start click; while it is null, clicks on start are ignored.
     */
    private TableControlListener controlListener;
    private SignalStrengthMonitor signalStateMonitor = null;
    private BatteryStatusReceiver batteryReceiver = null;
    /**
     * Created once on first start and then reused, so the same instance is both registered and
     * unregistered.
     */
    private BroadcastReceiver timeTickReceiver;

    public void setControlListener(TableControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pa_fragment_table, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Each receiver started in onStart is released here, so nothing keeps delivering to a
        // stopped fragment.
        if (signalStateMonitor != null)
            signalStateMonitor.stop();
        if(batteryReceiver != null){
            batteryReceiver.unregister();
        }
        if (timeTickReceiver != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * Called once from onCreateView; both prompts start invisible until a setter shows them.
     */
    private void bindViews(View view) {
        startButton = (TextView) view.findViewById(R.id.pa_imageViewStart);
        startButton.setOnClickListener(this);
        startButton.setVisibility(View.INVISIBLE);
        guestStartText = (TextView) view.findViewById(R.id.pa_textViewGuestStart);
        guestStartText.setVisibility(View.INVISIBLE);
        timeText = (TextView) view.findViewById(R.id.textViewTime);
        signalImage = (ImageView) view.findViewById(R.id.imageViewSignal);
        batteryChargingView = view.findViewById(R.id.imageViewBatteryCharging);
        batteryProgress = (android.widget.ProgressBar) view.findViewById(R.id.progressBarBattery);
        batteryPercentText = (TextView) view.findViewById(R.id.textViewBatteryPercent);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (signalStateMonitor == null) {
            // Created lazily so that repeated start and stop cycles reuse one monitor and one
            // listener.
            signalStateMonitor = new SignalStrengthMonitor(getActivity(), 3);
            signalStateMonitor.setListener(new SignalLevelListener(this));
        }
        signalStateMonitor.start();
        if (batteryReceiver == null){
            batteryReceiver = new BatteryStatusReceiver(getActivity());
            batteryReceiver.setListener(new PineappleBatteryListener(this));
        }
        batteryReceiver.register();

        if (timeTickReceiver == null) {
            timeTickReceiver = new PineappleTableReceiver(this);
        }
        // Registered again on every start to balance the unregister in onStop.
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Drawn now because the first ACTION_TIME_TICK can be up to a minute away.
        updateTime();
    }

    final void updateTime() {
        // Formats the current time in the device's 12- or 24-hour setting.
        timeText.setText(DateFormat.getTimeFormat(getActivity()).format(new Date()));
    }

    public void setStartVisible(boolean isVisible) {
        if (startButton != null)
            startButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isStartAndGuestHidden() {
        // True only when both views are bound and neither is VISIBLE, so it is false before
        // onCreateView has run.
        return startButton != null && startButton.getVisibility() != View.VISIBLE &&
                guestStartText != null && guestStartText.getVisibility() != View.VISIBLE;
    }

    public void setGuestStartVisible(boolean isVisible) {
        if (guestStartText != null)
            guestStartText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Does nothing when the view is not created yet or is already gone, and keeps no copy of the
     * values, so a call made too early is lost.
     */
    public void setTableInfo(String roomName, int roomId, int currentBlinds,
                             int Vice, int seatCount, boolean checkVisitorIP,
                             boolean checkVisitorLocation) {
        View rootView = getView();
        if (rootView != null) {
            TextView mTextView = (TextView) rootView.findViewById(R.id.pa_textViewRoomName);
            mTextView.setText(roomName);
            String mode = getString(R.string.pa_mode_normal);
            // Vice 2 and 3 pick the two bloody mode labels; any other value, including 0, shows
            // the normal mode.
            if (Vice == 2)
                mode = getString(R.string.pa_mode_bloody);
            else if (Vice == 3)
                mode = getString(R.string.pa_mode_bloody_refantancy);

            mTextView = (TextView) rootView.findViewById(R.id.pa_textViewRoom);
            String roomInfo;
            // An 8-seat table omits the room id: blinds 10 with Vice 2 gives the blinds text
            // followed by the bloody label, while 6 seats with room 1024 puts the room id text
            // first.
            if (seatCount == 8)
                roomInfo = String.format("%s %s", getString(
                        R.string.pa_table_blinds, currentBlinds), mode);
            else {
                roomInfo = String.format("%s %s %s",
                        getString(R.string.table_room_id, roomId),
                        getString(R.string.pa_table_blinds, currentBlinds),
                        mode);
            }
            mTextView.setText(roomInfo);

            mTextView = (TextView) rootView.findViewById(R.id.pa_textViewRestriction);
            // The IP and location flags together get the combined notice, a single flag gets its
            // own notice, and with neither flag the line is hidden.
            if (checkVisitorIP && checkVisitorLocation) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(R.string.table_ip_gps_restrict);
            } else if (checkVisitorIP) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(R.string.table_ip_restrict);
            } else if (checkVisitorLocation) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(R.string.table_gps_restrict);
            } else
                mTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the start view registers this fragment as its click listener.
        if (v.getId() == R.id.pa_imageViewStart) {
            if (controlListener != null)
                controlListener.onStartClicked();
        }
    }

    /**
     * Static and holding a weak reference, so the long-lived monitor does not keep the fragment
     * alive; updates arriving after collection are dropped.
     */
    private static class SignalLevelListener implements SignalStrengthMonitor.SignalLevelListener {
        WeakReference<PineappleTableLayer> layerRef;

        SignalLevelListener(PineappleTableLayer layer) {
            layerRef = new WeakReference<>(layer);
        }

        @Override
        public void onSignalLevelChanged(int level) {
            PineappleTableLayer layer = layerRef == null ? null : layerRef.get();
            if (layer != null && layer.signalImage != null)
                layer.signalImage.setImageLevel(level + 1);//图标用户从1开始
        }
    }

    public interface TableControlListener {
        void onStartClicked();

        void onOptionSelected(int option);
    }
}
