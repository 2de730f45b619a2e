/*
 * Draws one insurance pool as a card in one of two states, chosen by comparing the pool's minBet
 * with its selected rate. A tap passes the pool model to the ModelUpdateListener. onCreateView
 * looks up the state views and builds a looping arrow animator. refreshView, run from
 * onViewCreated and from setPoolData, picks the state, switches views, and fills two description
 * lines and the pool size. The arrow bobs only in the unselected state, and stopArrowAnimation
 * lets the parent halt it.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.MyApplication;

import app.util.CommonUtil;

public class InsurancePoolItemFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until setPoolData is called; refreshView skips drawing while it is null, and onClick
     * passes it on as is.
     */
    private InsuranceModel poolData;
    private View selectedBg;
    private View selectedLabel;
    private View notSelectedBg;
    private View notSelectedLabel;
    private View notSelectedArrow;

    /**
     * Built in onCreateView, so it is null before the view exists.
     */
    private Animator arrowAnimator;

    private ModelUpdateListener listener;

    public void setListener(ModelUpdateListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_pool_item, container, false);

        selectedBg = view.findViewById(R.id.selected_bg);
        selectedLabel = view.findViewById(R.id.tv_selected);
        notSelectedBg = view.findViewById(R.id.not_select_bg);
        notSelectedLabel = view.findViewById(R.id.tv_not_select);
        notSelectedArrow = view.findViewById(R.id.not_selected_arrow);

        // The whole card is the click target.
        view.setOnClickListener(this);

        // Moves the arrow from 0 to 3 dp down. The Animation constants share values with
        // ValueAnimator's, so INFINITE with REVERSE gives a 500 ms pass down, then a 500 ms pass
        // up, repeating until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(notSelectedArrow, "translationY",
                0, CommonUtil.dpToPx(MyApplication.getInstance(), 3));
        animator.setRepeatCount(Animation.INFINITE);
        animator.setDuration(500);
        animator.setRepeatMode(Animation.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.arrowAnimator = animator;

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshView();
    }

    public void setPoolData(InsuranceModel poolData) {
        this.poolData = poolData;
        refreshView();
    }

    /**
     * Updates the selection state and the labels from the pool data.
     */
    public void refreshView() {
        View view = getView();
        // Both are needed, and whichever of onViewCreated or setPoolData comes second redraws.
        if (view == null || poolData == null) {
            return;
        }

        // The comparison is strict: minBet 10 with selected rate 12 gives the insurer state, while
        // equal values give the other state.
        boolean isInsurer = poolData.minBet < poolData.getSelectedRate();
        updateVisibility(isInsurer);

        int descText1;
        int descText2 = isInsurer ? R.string.insurance_insure_pay : R.string.insurance_outs;
        String descContent1;
        String descContent2;
        if (isInsurer) {
            descText1 = R.string.insurance_insurer_short;
            descContent1 = String.valueOf(poolData.getPayout());
            descContent2 = String.valueOf(poolData.getSelectedRate());
        } else {
            descText1 = R.string.insurance_insure_rate;
            float rate = poolData.getOdds(poolData.getSelectedOuts().length);
            descContent1 = CommonUtil.formatFloat(rate);
            descContent2 = String.valueOf(poolData.outs.length);
        }

        ((TextView) view.findViewById(R.id.tv_line1_desc)).setText(descText1);
        ((TextView) view.findViewById(R.id.tv_line1_content)).setText(descContent1);
        ((TextView) view.findViewById(R.id.tv_line2_desc)).setText(descText2);
        ((TextView) view.findViewById(R.id.tv_line2_content)).setText(descContent2);
        ((TextView) view.findViewById(R.id.tv_pool_size)).setText(String.valueOf(poolData.poolChips));
    }

    /**
     * true shows the selected background and label and hides the arrow; false does the reverse.
     * INVISIBLE rather than GONE keeps each view's space, so the card layout does not shift
     * between states.
     */
    private void updateVisibility(boolean isLeft) {
        selectedBg.setVisibility(isLeft ? View.VISIBLE : View.INVISIBLE);
        selectedLabel.setVisibility(isLeft ? View.VISIBLE : View.INVISIBLE);
        notSelectedBg.setVisibility(!isLeft ? View.VISIBLE : View.INVISIBLE);
        notSelectedLabel.setVisibility(!isLeft ? View.VISIBLE : View.INVISIBLE);
        notSelectedArrow.setVisibility(isLeft ? View.INVISIBLE : View.VISIBLE);

        if (isLeft) {
            if (arrowAnimator != null) {
                arrowAnimator.cancel();
                // Cancelling leaves translationY where it stopped, but the arrow is hidden in this
                // state. Restarting animates again from 0.
                notSelectedArrow.clearAnimation();
            }

        } else {
            // Re-targets the current arrow view before starting, so the animator moves the view
            // now shown.
            arrowAnimator.setTarget(notSelectedArrow);
            arrowAnimator.start();
        }
    }

    public void stopArrowAnimation() {
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            notSelectedArrow.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Hands over the fragment's own model object, which is still null if the card is
            // tapped before setPoolData.
            listener.onModelUpdated(poolData);
        }
    }
}
