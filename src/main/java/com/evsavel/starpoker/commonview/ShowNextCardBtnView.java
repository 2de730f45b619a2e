/*
 * Compound view, inflated from show_next_card_button, that names the next board card to reveal and
 * its cost. A negative cost shows the lack text, disables the view and turns drawing on. onDraw
 * then fills the canvas with translucent black.
 */
package com.evsavel.starpoker.commonview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

public class ShowNextCardBtnView extends LinearLayout {
    /**
     * The round passed in chooses the label: PreFlop shows the flop text, Flop the turn text and
     * River the river text.
     */
    public enum Round {
        PreFlop, Flop, River;
    }

    public ShowNextCardBtnView(Context context) {
        super(context);
        initViews();
    }

    public ShowNextCardBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShowNextCardBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ShowNextCardBtnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isEnabled()) {
            // Alpha 0x7D is 125 of 255, about half-opaque black.
            canvas.drawARGB(0x7D, 0, 0, 0);
        }
    }

    public void setNextCard(Round nextRound, int cost) {
        setCostChips(cost);
        setRound(nextRound);
    }

    private void setCostChips(int nextCardCost) {
        ((TextView) findViewById(R.id.show_next_card_jewel_cost)).setText(nextCardCost >= 0 ? String.valueOf(nextCardCost) : getResources().getText(R.string.lack));
        // With a non-negative cost the view skips onDraw, so the dimming layer is drawn only while
        // the cost is negative.
        setWillNotDraw(nextCardCost >= 0);
        setEnabled(nextCardCost >= 0);
    }

    private void setRound(Round nextRound) {
        int strId = 0;
        // A null round throws NullPointerException at this switch; every enum value has a case, so
        // strId never stays 0.
        switch (nextRound) {
            case PreFlop:
                strId = R.string.game_view_next_card_flop;
                break;
            case Flop:
                strId = R.string.game_view_next_card_turn;
                break;
            case River:
                strId = R.string.game_view_next_card_river;
                break;
        }
        ((TextView) findViewById(R.id.view_next_card_round_name)).setText(strId);
    }

    private void initViews() {
        inflate(getContext(), R.layout.show_next_card_button, this);
    }
}
