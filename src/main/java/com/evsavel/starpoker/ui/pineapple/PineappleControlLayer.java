/*
 * A Fragment holding the pineapple poker table's control bar: situation, add-time, emoji, voice
 * and resume controls, plus a pause overlay with a countdown. Clicks, voice results and emoji
 * picks are forwarded to a GameActionCallback set through setCallback, which also supplies the
 * add-time counters. Touches on the voice button drive a VoiceRecordDialog whose cancel state
 * follows vertical swipes. setPauseState shows the overlay, disables add-time and starts a
 * per-second CountDownTimer, which is cancelled on unpause or in onDestroyView.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.AddTimeView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.message.EmojiAdapter;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.VoiceRecordDialog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 菠萝扑克牌桌控制按钮条
 */
public class PineappleControlLayer extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "PineappleControlLayer";
    /**
     * Seconds requested per add-time tap, passed to tryAddTime together with the cap from
     * getMaxAddTime.
     */
    private static final int ADD_TIME_SECONDS = 20;

    public interface GameActionCallback {
        int getAddTimeBase();

        int getAddTimeCount();

        int getOperationCount();

        boolean isPaused();

        boolean canStartVoice();

        void showSituation();

        void resumeGame();

        boolean tryAddTime(int value, int maxTime);

        void setPaused(boolean cancel);

        void sendEmoji(int emojiIndex);

        int getTotalTime();

        int getAddTimeUnit();
    }

    private ImageView voiceRecordBtn;
    private ImageView emojiBtn;
    private VoiceRecordDialog talkVoiceDialog;

    /**
     * Whether releasing the voice button should cancel the recording. Upward swipes set it, while
     * downward swipes and hideVoiceDialog clear it.
     */
    private boolean cancelVoice = false;
    /**
     * Y of the point from which swipe distance is measured, re-anchored after each step of more
     * than 80 pixels.
     */
    private float touchStartY = 0.0f;

    private GameActionCallback callback = null;

    private AddTimeView addTimeView;
    private View situationBtn;
    private View pauseView;
    TextView pauseTimeView;
    private OperationCircleCountDown countDownView;

    private Button resumeBtn;
    //时间格式化
    SimpleDateFormat timeFormat;
    /**
     * Seconds handed to the latest setPauseState, from which the pause timer counts down.
     */
    private int pauseSeconds;
    private boolean paused = false;
    //定时回调
    public CountDownTimer pauseTimer;

    private TextView visitorNameView;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.pa_fragment_control, container, false);
        situationBtn = rootView.findViewById(R.id.pa_situation_btn);
        situationBtn.setOnClickListener(this);

        addTimeView = (AddTimeView) rootView.findViewById(R.id.pa_add_time_unit);
        addTimeView.setOnClickListener(this);

        /**
         * 语音和表情
         */
        voiceRecordBtn = (ImageView) rootView.findViewById(R.id.pa_im_game_voice_record);
        // Clickable makes the view consume ACTION_DOWN even though onTouch returns false, so the
        // MOVE and UP events of the gesture still reach onTouch.
        voiceRecordBtn.setClickable(true);
        voiceRecordBtn.setOnTouchListener(this);
        visitorNameView = (TextView) rootView.findViewById(R.id.pa_im_game_visitor_voice_dialog_nickname);

        emojiBtn = (ImageView) rootView.findViewById(R.id.pa_im_game_emoji);
        emojiBtn.setOnClickListener(this);

        pauseView = rootView.findViewById(R.id.pa_game_pause);
        pauseTimeView = (TextView) rootView.findViewById(R.id.pa_pause_time);
        resumeBtn = (Button) rootView.findViewById(R.id.pa_resume_game);
        resumeBtn.setOnClickListener(this);


        countDownView = (OperationCircleCountDown) rootView.findViewById(R.id.pa_count_down);

        return rootView;
    }

    public OperationCircleCountDown getCountDownView() {
        return countDownView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's layout from shifting. Showing the view also
     * refreshes the cost from current chips.
     */
    public void setAddTimeVisible(boolean visible) {
        addTimeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            refreshAddTimeView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pa_add_time_unit:
                // Time is added only when a callback exists, the table is not paused and the
                // callback accepts the 20-second request within the cap. The cost display is
                // refreshed only on success.
                if (null != callback &&
                        !paused &&
                        callback.tryAddTime(ADD_TIME_SECONDS, getMaxAddTime())) {
                    refreshAddTimeView();
                }
                break;
            case R.id.pa_situation_btn:
                if (callback != null) callback.showSituation();
                BaseActivity.imConnect("table_situation_click");
                break;
            case R.id.pa_im_game_emoji:
                showEmojiDialog();
                break;
            case R.id.pa_resume_game:
                if (callback != null) callback.resumeGame();
                break;
            default:
                break;
        }
    }

    private int getMaxAddTime() {
        // The cap grows with each use: with an add-time count of 2 and a unit of 10 it is (2 + 1)
        // × 10 = 30. Without a callback a large fixed value is returned instead.
        return null == callback ? 99999999 : ((callback.getAddTimeCount() + 1 )* callback.getAddTimeUnit());
    }

    public void refreshAddTimeView() {
        // Chips come from the stored user info map, or 0 when that map is empty. The map is
        // expected to have a chips entry whose text parses as an integer.
        int chipCount = AppHelper.getUserInfo().size() == 0 ? 0 : Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        addTimeView.setCost(chipCount, getMaxAddTime());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.pa_im_game_voice_record) {
            // Returning false without a callback leaves the touch unhandled, so no recording can
            // start.
            if (null == callback) return false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                BaseActivity.imConnect("table_voice_record_click");
                checkStartVoice();
                touchStartY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A system cancel always cancels the recording, while a release keeps whatever the
                // last swipe decided.
                cancelVoice = (cancelVoice || event.getAction() == MotionEvent.ACTION_CANCEL);
                endVoiceRecord(cancelVoice);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only moves beyond 80 pixels from the anchor change state. A finger 100 px above
                // it gives move = -100, which shows state 1 and marks the recording cancelled.
                // Sliding 100 px back down gives +100, state 0, not cancelled.
                int move = (int) (event.getY() - touchStartY);
                int y = Math.abs(move);
                if (y > 80) {
                    if (move >= 0) {
                        if (null != talkVoiceDialog && y > 5) {
                            talkVoiceDialog.updateState(0);
                        }
                        cancelVoice = false;
                    } else {
                        if (null != talkVoiceDialog && y > 5) {
                            talkVoiceDialog.updateState(1);
                        }
                        cancelVoice = true;
                    }
                    // Re-anchors, so the next change needs another 80 pixels of travel from here.
                    touchStartY = event.getY();
                }
            }
        }
        return false;
    }

    public void setCallback(GameActionCallback callback) {
        this.callback = callback;
    }

    private void checkStartVoice() {
        if (callback.canStartVoice()) {
            showVoiceDialog();
        }
    }

    /**
     * The parameter shadows the field, so the cancel choice survives hideVoiceDialog clearing the
     * field before setPaused runs.
     */
    void endVoiceRecord(boolean cancelVoice) {
        hideVoiceDialog();
        callback.setPaused(cancelVoice);
    }

    public int getBetCount() {
        return callback == null ? 0 : callback.getOperationCount();
    }

    public void showVoiceDialog() {
        if (null == talkVoiceDialog) {
            // Created lazily and dropped in hideVoiceDialog, so each press gets a fresh dialog
            // built with this fragment.
            talkVoiceDialog = new VoiceRecordDialog(this, getActivity(), R.style.no_brackground_dialog);
        }
        talkVoiceDialog.setOnDismissListener(new PineappleControlDismissListener(this));
        talkVoiceDialog.show();
        voiceRecordBtn.setImageResource(R.drawable.talk_voice_down);
    }

    public void hideVoiceDialog() {
        if (null != talkVoiceDialog) {
            talkVoiceDialog.dismiss();
            talkVoiceDialog = null;
        }
        // Clears the swipe state, so the next press starts uncancelled with no stale anchor.
        touchStartY = 0.0f;
        cancelVoice = false;
        voiceRecordBtn.setImageResource(R.drawable.talk_voice_norm);
    }

    public void showVisitorName(String visitorName) {
        visitorNameView.setVisibility(View.VISIBLE);
        visitorNameView.setText(visitorName);
    }

    public void hideVisitorName() {
        visitorNameView.setVisibility(View.GONE);
        visitorNameView.setText("");
    }

    /**
     * isSelf decides whether the resume button appears, and pauseSeconds sets the countdown
     * length.
     */
    public void setPauseState(boolean paused, boolean isSelf, int pauseSeconds) {
        this.paused = paused;
        this.pauseSeconds = pauseSeconds;
        // Add time is hidden and not clickable while paused. Unpausing makes it clickable again;
        // its visibility is left to the next turn.
        if (this.paused) {
            pauseView.setVisibility(View.VISIBLE);
            if (isSelf) {
                resumeBtn.setVisibility(View.VISIBLE);
            } else {
                resumeBtn.setVisibility(View.GONE);
            }
            setAddTimeVisible(false);
            addTimeView.setClickable(false);

            // Built once. Using GMT means a millisecond count formats as plain minutes and
            // seconds, for example 125000 ms as 02:05, free of the device's zone offset.
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
            // If a timer from an earlier pause is still running it keeps going, and the new
            // seconds are not applied.
            startPauseTimer(this.pauseSeconds);
        } else {
            pauseView.setVisibility(View.INVISIBLE);
            addTimeView.setClickable(true);
            if (null != pauseTimer) {
                pauseTimer.cancel();
                pauseTimer = null;
            }
        }
    }

    private void startPauseTimer(long seconds) {
        if (null == pauseTimer) {
            // Ticks every 1000 ms over seconds × 1000 ms; for example, 90 s gives 90000 ms.
            pauseTimer = new PineappleControlCountDownTimer(this, seconds * 1000, 1000);
            pauseTimer.start();
        }
    }

    public void setVoiceVisibility(int voiceVisibility) {
        voiceRecordBtn.setVisibility(voiceVisibility);
    }

    public int getVoiceVisibility() {
        return voiceRecordBtn.getVisibility();
    }

    public void setEmojiVisibility(int emojiVisibility) {
        this.emojiBtn.setVisibility(emojiVisibility);
    }

    /**
     * Built on first show and kept until dismissEmojiDialog drops it.
     */
    private Dialog emojiDialog;

    public boolean isEmojiShowing() {
        return null != emojiDialog && emojiDialog.isShowing();
    }

    public void showEmojiDialog() {
        // Building the dialog needs the attached Activity, both for the inflater and as the
        // dialog's context.
        if (null == emojiDialog && null != getActivity()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View v = inflater.inflate(R.layout.emoji_selection_dialog, null);
            GridView emojiGrid = (GridView) v.findViewById(R.id.im_game_emoji_grid_view);
            EmojiAdapter adapter = new EmojiAdapter(this, 1);
            emojiGrid.setAdapter(adapter);
            emojiDialog = new Dialog(getActivity(), R.style.no_brackground_dialog);
            emojiDialog.setContentView(v);
            Window window = emojiDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // Full display width and bottom gravity make the picker span the bottom edge of the
            // screen.
            layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(layoutParams);
        }
        emojiDialog.show();
    }

    public void dismissEmojiDialog() {
        if (null != emojiDialog) {
            emojiDialog.dismiss();
            emojiDialog = null;
        }
    }

    /**
     * Closes the picker first, then forwards the index if a callback is set. The imConnect call
     * runs either way.
     */
    public void onEmojiSelected(int index) {
        dismissEmojiDialog();
        if (null != callback) {
            callback.sendEmoji(index);
        }
        BaseActivity.imConnect("table_experssion_click");
    }

    public interface SelectionListener {
        void onValuesSelected(int chip, int raiseTo, int raiseLeast);
    }

}
