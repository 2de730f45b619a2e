/*
 * Wraps the raise bar in an inflated frame with a cancel button, a floating tip label and a row of
 * tick labels. The bar stores values on a 0 to 1200 scale set in initViews. An optional
 * SeekBarPosTranslator maps stored values to chip amounts for the tip, the tick labels and
 * getProgress, while setProgress still takes stored values. On every layout pass the tip is moved
 * so it stays centered over the thumb.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.ChipsRaiseHorizBarTickLayout;

import java.util.Arrays;
import java.util.Locale;

public class ChipsRaiseHorizBarWrapper extends LinearLayout implements View.OnClickListener {
    private ChipsRaiseHorizBarTickLayout tickLayout;
    ChipsRaiseHorizBar.SeekBarListener seekBarListener;
    private TextView tipView;
    private String allInText;
    SeekBarPosTranslator posTranslator;

    public interface SeekBarPosTranslator {
        /** 将存储的滑条进度值转换为显示的筹码进度 */
        int toDisplayProgress(int storeProgress, int seekBarMaxProgress);
        /** 表示设置为alllin时的seekbar显示的进度 */
        int getAllInProgress();
    }

    ChipsRaiseHorizBar seekBar;

    public ChipsRaiseHorizBarWrapper(Context context) {
        super(context);
        initViews();
    }

    public ChipsRaiseHorizBarWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setOnSeekBarChangeListener(ChipsRaiseHorizBar.SeekBarListener listener) {
        seekBarListener = listener;
    }

    /**
     * Moves the bar back to min and then redraws the tip and ticks to match it; the argument
     * selects the tick scheme in updateTicks.
     */
    public void resetProgress(int animateDuration) {
        seekBar.setProgress(seekBar.getMin());
        updateTipText(seekBar.getProgress());
        updateTicks(animateDuration);
    }

    public void setSeekBarPosTranslator(SeekBarPosTranslator transator) {
        posTranslator = transator;
    }

    public void attachTouchListener(View brotherView) {
        seekBar.attachTouchListener(brotherView);
    }

    final int translateProgress(int progress) {
        // Without a translator the stored value is shown unchanged.
        return posTranslator != null ? posTranslator.toDisplayProgress(progress, seekBar.getMax()) : progress;
    }
    private void updateTicks(int animateDuration) {
        int spMax = seekBar.getMax();
        // When 0 and max translate to the same displayed amount, the bar gets no tick marks and
        // only the two end labels.
        if (posTranslator != null && posTranslator.toDisplayProgress(0, spMax) == posTranslator.toDisplayProgress(spMax, spMax)) {
            seekBar.setTicks(null);
            setTextTicks(new int[]{0, spMax});
            return;
        }
        int min = seekBar.getMin(), extent = spMax - min;
        // With the value 3, the first tick is a third of max but never below min. Example: min
        // 500, max 1200 gives bar ticks 500 and 800.
        if (animateDuration == 3) {
            seekBar.setTicks(new int[]{Math.max(min, spMax / 3), spMax * 2 / 3});
            setTextTicks(new int[]{min, Math.max(min, spMax / 3), spMax * 2 / 3, spMax});
        } else {
            // Otherwise the range between min and max is split into thirds: min 0, max 1200 gives
            // ticks 400 and 800 and labels at 0, 400, 800 and 1200.
            seekBar.setTicks(new int[]{min + extent / 3, min + extent * 2 / 3});
            setTextTicks(new int[]{min, min + extent / 3, min + extent * 2 / 3, spMax});
        }
    }

    private void setTextTicks(int[] ticks) {
        // Copied so the stored positions passed as ticks stay unchanged while the copy is filled
        // with displayed amounts.
        int[] mappedTicks = Arrays.copyOf(ticks, ticks.length);
        int spMax = seekBar.getMax();
        if (posTranslator != null) {
            for (int i = 0; i < mappedTicks.length; ++i) {
                mappedTicks[i] = posTranslator.toDisplayProgress(mappedTicks[i], spMax);
            }
        }
        tickLayout.setTickLabels(ticks, mappedTicks);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
    /** 获得显示的筹码进度 */
    public int getProgress() {
        return posTranslator != null ? posTranslator.toDisplayProgress(seekBar.getProgress(), seekBar.getMax()) : seekBar.getProgress();
    }

    final void updateTipText(int progress) {
        String tipStr = null;
        boolean isAllin = false;
        int spMax = seekBar.getMax();
        if (posTranslator != null) {
            progress = posTranslator.toDisplayProgress(progress, spMax);
            // Shows the all-in text only when the amount equals the translated maximum and also
            // reaches the translator's all-in threshold.
            if (progress == posTranslator.toDisplayProgress(spMax, spMax) && progress >= posTranslator.getAllInProgress()) {
                tipStr = getResources().getString(R.string.allin_tips);
                tipView.getBackground().setLevel(1);
                tipView.setTextColor(getResources().getColor(R.color.white));
                isAllin = true;
            }
        }
        if (!isAllin) {
            // Amounts of 10000 or more are shown in whole thousands, truncated: 12345 becomes
            // "12K".
            tipStr = progress < 10000 ? progress + "" : String.format(Locale.US, "%dK", progress / 1000);
            // Drawable level 0 selects the normal tip background and level 1 the all-in one.
            tipView.getBackground().setLevel(0);
            tipView.setTextColor(getResources().getColor(R.color.hor_bar_raise_color));
        }
        tipView.setText(tipStr);
    }


    private void initViews() {
        inflate(getContext(), R.layout.chips_raise_frame, this);
        findViewById(R.id.raise_cancel).setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tv_tip);
        allInText = getContext().getString(R.string.allin_tips);
        tickLayout = (ChipsRaiseHorizBarTickLayout) findViewById(R.id.chips_seek_bar_ticks);
        seekBar = (ChipsRaiseHorizBar) findViewById(R.id.chips_seek_bar);
        seekBar.setOnSeekBarChangeListener(new ChipsRaiseBarForwarder(this));
        seekBar.setMin(0);
        // Fixes the stored scale at 0..1200; translators receive this max as seekBarMaxProgress.
        seekBar.setMax(1200);
        // Runs a follow-up 100 ms later, after the view has had a chance to be laid out.
        postDelayed(new ChipsRaiseSyncRunnable(this), 100);
        tickLayout.setTickPosCalculator(new ChipsRaiseTickMapper(this));
        updateTicks(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        positionTip();
    }


    private void positionTip() {
        int w = tipView.getWidth();
        int[] arrScpos = new int[2];
        getLocationOnScreen(arrScpos);
        // center the tip over the thumb, relative to this layout
        int left = seekBar.getScreenXForProgress(seekBar.getProgress()) - w / 2 - arrScpos[0];
        tipView.layout(left, tipView.getTop(), tipView.getWidth() + left, tipView.getBottom());
    }

    @Override
    public void onClick(View v) {
        // The frame's cancel button reports through the same listener as the bar's own cancel
        // outcome.
        if (v.getId() == R.id.raise_cancel) {
            if (seekBarListener != null) {
                seekBarListener.onCancel();
            }
        }
    }
}
