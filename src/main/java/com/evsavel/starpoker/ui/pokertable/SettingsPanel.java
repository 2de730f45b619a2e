/*
 * Builds a game-owner options dialog for a buy-in range, a control switch, a paid delay and a
 * pause switch. show() records the starting values as a baseline, inflates the layout and wires
 * listeners that write back into this panel. It also hides sections according to mode and flags.
 * Edits change only local state and re-evaluate the set button. confirm() reports just the changed
 * items to OwnerOptionCallback, while pause, dismiss and close report at once.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.RangeSeekBar;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

public class SettingsPanel implements View.OnClickListener {

    private View setButton;
    private ImageView controlSwitch;
    private CheckBox pauseSwitch;

    /**
     * Package-private so OwnerOptionBuyInListener can store the range picked on the bar;
     * updateBuyInTicks, updateConfirmButton and confirm read them.
     */
    int selectedMin;
    int selectedMax;
    private boolean controlOn;
    private boolean pauseOn = false;

    private boolean pauseSwitchEnabled = true;
    private boolean controlEnabled;
    private boolean closeOnPause = false;
    public Dialog dialog;
    private OwnerOptionCallback callback;
    private SeekBar delaySeekBar;
    private View closeButton;
    /**
     * Baseline taken in show(). confirm() moves it forward after reporting a change, and
     * updateConfirmButton compares against it; originalMin and originalMax work the same way.
     */
    private boolean originalControlOn;
    private TextView delayJewelRemain;
    private int jewelCount;
    private int jewelRate;
    private TextView delayCostView;
    private int originalMin;
    private int originalMax;

    /**
     * Filled from the eight BUY_IN_TICK_IDS, so CHOICES_8 must have exactly eight entries for
     * every slot to hold a view.
     */
    private View[] buyInTicks = new View[AppHelper.CHOICES_8.length];
    /**
     * Filled from five tick ids in show(), so INTERVALS_SEC must have exactly five entries;
     * updateDelayTicks touches every slot.
     */
    private View[] delayTicks = new View[AppHelper.INTERVALS_SEC.length];
    public void show(Activity context,
                     int buyInMin,
                     int buyInMax,
                     boolean controlEnabled,
                     boolean controlOn,
                     boolean pauseOn,
                     boolean showPause,
                     boolean showPauseSwitchOn,
                     int mode) {
        // The short form hides the delay section, with zero jewels and zero rate, and passes its
        // last switch flag as pauseEnabled.
        show(context,buyInMin,buyInMax,controlEnabled,controlOn,pauseOn,showPause,showPauseSwitchOn,mode,false,0,0);
    }
    public void show(Activity context,
                     int buyInMin,
                     int buyInMax,
                     boolean controlEnabled,
                     boolean controlOn,
                     boolean pauseOn,
                     boolean showPause,
                     boolean pauseEnabled,
                     int mode,
                     boolean showDelay,
                     int jewelCount,
                     int jewelRate) {
        selectedMin = buyInMin;
        originalMin = buyInMin;
        selectedMax = buyInMax;
        originalMax = buyInMax;
        this.controlEnabled = controlEnabled;
        this.controlOn = controlOn;
        originalControlOn = controlOn;
        this.pauseOn = pauseOn;
        // Decides whether tapping the pause switch also closes the dialog.
        closeOnPause = showPause;
        pauseSwitchEnabled = pauseEnabled;

        View content = LayoutInflater.from(context).inflate(R.layout.dialog_owner_option, null);

        closeButton = content.findViewById(R.id.owner_option_close);
        closeButton.setOnClickListener(this);
        setButton = content.findViewById(R.id.owner_option_set);
        setButton.setOnClickListener(this);

        controlSwitch = (ImageView) content.findViewById(R.id.owner_option_control_switch);
        controlSwitch.setOnClickListener(this);
        controlSwitch.setEnabled(controlEnabled);
        if (controlEnabled == false) {
            controlSwitch.setImageResource(R.drawable.switch_off_disable);
        } else {
            updateControlSwitchImage();
        }

        //设置延时布局
        this.jewelCount = jewelCount;
        this.jewelRate = jewelRate;
        delayJewelRemain = (TextView) content.findViewById(R.id.delay_jewel_remain);
        if (!showDelay) {
            content.findViewById(R.id.game_delay_layout).setVisibility(View.GONE);
        }else {
            delayJewelRemain.setText(String.valueOf(jewelCount));
        }
        int index = 0;
        int[] delayTickIds = {R.id.game_delay_tick_0, R.id.game_delay_tick_1, R.id.game_delay_tick_2, R.id.game_delay_tick_3, R.id.game_delay_tick_4};
        for (int delayTickId : delayTickIds) {
            delayTicks[index++] = content.findViewById(delayTickId);
        }
        delayCostView = (TextView) content.findViewById(R.id.delay_cost_jewel_count);
        delaySeekBar = (SeekBar) content.findViewById(R.id.game_delay_seekbar);
        // Progress runs from 0 to INTERVALS_SEC.length-1 and indexes INTERVALS_SEC directly.
        // Progress 0 sends no delay in confirm().
        delaySeekBar.setMax(AppHelper.INTERVALS_SEC.length-1);
        delaySeekBar.setOnSeekBarChangeListener(new OwnerOptionSeekBarListener(this));
        // Called once here because the listener only reacts to later progress changes.
        updateDelayCost();
        updateDelayTicks();
        //暂停
        pauseSwitch = (CheckBox) content.findViewById(R.id.owner_option_pause_switch);
        pauseSwitch.setOnClickListener(this);
        updatePauseSwitch();


        int index2 = 0;
        for (int buyInTickId : BUY_IN_TICK_IDS) {
            buyInTicks[index2++] = content.findViewById(buyInTickId);
        }
        LinearLayout buyInBar = (LinearLayout) content.findViewById(R.id.owner_option_buyin);
        RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(AppHelper.CHOICES_8[0], AppHelper.CHOICES_8[AppHelper.CHOICES_8.length - 1],
                context,
                R.drawable.chips_seekbar_thumb);

        rangeSeekBar.setSelectedMinValue(selectedMin);
        rangeSeekBar.setSelectedMaxValue(selectedMax);
        rangeSeekBar.setOnSeekBarPressureChangeListener(new OwnerOptionBuyInListener(this, rangeSeekBar));
        updateBuyInTicks();

        buyInBar.addView(rangeSeekBar);
        if (!controlEnabled) {
            rangeSeekBar.setEnabled(false);
        }

        View dismissBtn = content.findViewById(R.id.owner_option_dismiss);

        dismissBtn.setOnClickListener(this);

        // Mode 1 hides the buy-in, control and delay sections whatever the flags say.
        if (mode == 1) {
            View buyinLayout = content.findViewById(R.id.layout_range);
            buyinLayout.setVisibility(View.GONE);

            View controlLayout = content.findViewById(R.id.owner_control);
            controlLayout.setVisibility(View.GONE);
            content.findViewById(R.id.game_delay_layout).setVisibility(View.GONE);
        }

        if (!this.controlEnabled) {
            View layout_range = content.findViewById(R.id.layout_range);
            layout_range.setVisibility(View.GONE);

            View owner_control = content.findViewById(R.id.owner_control);
            owner_control.setVisibility(View.GONE);
        }

        // With neither control nor delay, confirm has nothing to send, so the set button is
        // hidden.
        if (!controlEnabled&&!showDelay){
            setButton.setVisibility(View.GONE);
        }

        // Each show() creates a new Dialog and replaces the field.
        dialog = new Dialog(context, R.style.GameDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.show();

    }

    final void updateBuyInTicks() {
        for (int i = 0; i < AppHelper.CHOICES_8.length; i++) {
            // A tick is raised, selected and shifted up 10 pixels, when its choice equals either
            // bound. For example, bounds at the second and fifth choices raise ticks 1 and 4. A
            // bound that is not in CHOICES_8 raises no tick.
            if (AppHelper.CHOICES_8[i] == selectedMin || AppHelper.CHOICES_8[i] == selectedMax) {
                buyInTicks[i].setSelected(true);
                buyInTicks[i].setTranslationY(-10f);
            } else {
                buyInTicks[i].setSelected(false);
                buyInTicks[i].setTranslationY(0);
            }
        }
    }

    final void updateDelayTicks() {
        int progress = delaySeekBar.getProgress();
        for (int i=0;i<delayTicks.length;i++){
            delayTicks[i].setSelected(i==progress);
            if (i==progress){
                delayTicks[i].setTranslationY(-10f);
            }else {
                delayTicks[i].setTranslationY(0);
            }
        }
    }

    final void updateDelayCost(){
        int progress = delaySeekBar.getProgress();
        // The balance view is enabled only while the cost fits, so a cost of 60 against 50 jewels
        // disables it.
        int cost = calcDelayCost(AppHelper.INTERVALS_SEC[progress]);
        delayCostView.setText(String.valueOf(cost));
        delayJewelRemain.setEnabled(cost<=jewelCount);
    }


    final void updateConfirmButton() {
        int progress = delaySeekBar.getProgress();
        // With a delay picked, the button depends only on whether the delay is affordable, even if
        // buy-in or control changed too. Without one, the button is enabled only when the range or
        // switch differs from the baseline. Pause never affects it.
        if (progress>0){
            int cost = calcDelayCost(AppHelper.INTERVALS_SEC[progress]);
            if (cost>jewelCount){
                setButton.setEnabled(false);
            }else {
                setButton.setEnabled(true);
            }
        }else {
            if ( (originalMin == selectedMin&&originalMax==selectedMax)&&originalControlOn==controlOn){
                setButton.setEnabled(false);
            }else {
                setButton.setEnabled(true);
            }
        }
    }

    public void setCallback(OwnerOptionCallback callback) {
        this.callback = callback;
    }

    public static interface OwnerOptionCallback {
        void onBuyInSet(int min, int max);

        void onControlToggled(boolean on);

        void onPauseToggled(boolean on);

        void onDismissed();

        void onClose();

        void onDelaySet(int minutes);
    }

    private int calcDelayCost(int minutes){
        // Integer math, truncated at the end. Rate 3 with 60 gives 3*10*60/30 = 60; rate 1 with 1
        // gives 10/30 = 0.
        return this.jewelRate * 10*minutes / 30;
    }

    private static final int[] BUY_IN_TICK_IDS = {R.id.take_in_control_tick_0, R.id.take_in_control_tick_1, R.id.take_in_control_tick_2,
            R.id.take_in_control_tick_3, R.id.take_in_control_tick_4, R.id.take_in_control_tick_5,
            R.id.take_in_control_tick_6, R.id.take_in_control_tick_7};

    private void confirm() {
        setButton.setEnabled(false);
        // Delay, buy-in and control are reported in that order, each only when a callback is set
        // and that item changed. Only the reported items move the baseline forward.
        if (callback!=null&&delaySeekBar.getProgress()>0){
            int minutes = AppHelper.INTERVALS_SEC[delaySeekBar.getProgress()];
            callback.onDelaySet(minutes);
            BaseActivity.imConnect("owner_option_delay_minutes_"+minutes);
        }
        if (callback != null && (originalMin != selectedMin || originalMax != selectedMax)) {
            callback.onBuyInSet(selectedMin, selectedMax);
            originalMin = selectedMin;
            originalMax = selectedMax;
        }
        if (callback != null && originalControlOn != controlOn) {
            callback.onControlToggled(controlOn);
            originalControlOn = controlOn;
        }
        dialog.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.owner_option_control_switch:
                toggleControl();
                break;

            case R.id.owner_option_set:
                confirm();
                break;

            case R.id.owner_option_pause_switch:
                togglePause();
                // The switch shows its new state first. With closeOnPause, the dialog is cancelled
                // and cleared before the callback receives the new pauseOn.
                if (closeOnPause) {
                    dismiss();
                }
                if (callback != null) {
                    callback.onPauseToggled(pauseOn);
                }
                break;

            case R.id.owner_option_dismiss:
                // Dismiss and close both cancel and drop the dialog. They differ in the callback
                // they call, and dismiss also passes an event name to BaseActivity.imConnect.
                dialog.cancel();
                dialog = null;
                if (callback != null) {
                    callback.onDismissed();
                }
                BaseActivity.imConnect("owner_option_dismiss_click");
                break;
            case R.id.owner_option_close:
                dialog.cancel();
                dialog = null;
                if (callback != null) {
                    callback.onClose();
                }
                break;
        }
    }

    private void toggleControl() {
        // Flips local state only; nothing is sent until confirm().
        controlOn = !controlOn;
        updateControlSwitchImage();
        updateConfirmButton();
    }

    private void togglePause() {
        pauseOn = !pauseOn;
        updatePauseSwitch();
    }

    private void updateControlSwitchImage() {
        controlSwitch.setImageResource(controlOn ? R.drawable.switch_on : R.drawable.switch_off);
    }

    private void updatePauseSwitch() {
        pauseSwitch.setEnabled(pauseSwitchEnabled);
        // When pausing is not allowed, the box shows disabled and unchecked whatever pauseOn
        // holds, and pauseOn itself is left unchanged.
        if (!pauseSwitchEnabled) {
            pauseSwitch.setEnabled(false);
            pauseSwitch.setChecked(false);
        } else {
            pauseSwitch.setEnabled(true);
            pauseSwitch.setChecked(pauseOn);
        }
    }

    private void dismiss() {
        dialog.cancel();
        dialog = null;
    }
}
