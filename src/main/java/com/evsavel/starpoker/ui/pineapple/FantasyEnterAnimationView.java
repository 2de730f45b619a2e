/*
 * Plays an entrance effect over four stacked layout views, all kept transparent until
 * playAnimation runs. playAnimation resets every alpha and then starts three animators together. A
 * circle fades in and out while growing, a blurred view appears at once and swells past its final
 * size, and a halo pulses faintly while rotating after a half-second delay. The blurred view's
 * animator carries a listener that is handed this view. The logo view is only ever reset to
 * transparent here.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evsavel.starpoker.R;

/**
 * 进入范特西时的动画视图
 */
public class FantasyEnterAnimationView extends FrameLayout {
    View haloView;
    View circleView;
    View logoView;
    View fuzzyView;

    public FantasyEnterAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public FantasyEnterAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FantasyEnterAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public FantasyEnterAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void playAnimation() {
        resetViewAlpha();

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX",0.5f,1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY",0.5f,1.0f);
        // Three keyframes: alpha rises to 1 at the midpoint and falls back to 0. With a repeat
        // count of 1 the circle flashes twice over 2 × 500 = 1000 ms, scaling from 0.5 to 1.0 on
        // each pass.
        PropertyValuesHolder alphaValueHolder = PropertyValuesHolder.ofFloat("alpha",0.0f, 1.0f, 0.0f);
        ObjectAnimator circleAnimator = ObjectAnimator.ofPropertyValuesHolder(circleView, alphaValueHolder, scaleXHolder, scaleYHolder);
        circleAnimator.setRepeatCount(1);
        circleAnimator.setDuration(500);

        // Set opaque here because its animator changes only scale, and after resetViewAlpha it
        // would otherwise stay invisible.
        fuzzyView.setAlpha(1.0f);
        // Overshoots: the scale goes from 0.5 to 2.0 by 375 ms, then settles at 1.5 at 750 ms,
        // where it stays.
        PropertyValuesHolder fuzzyScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 2.0f, 1.5f);
        PropertyValuesHolder fuzzyScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 2.0f, 1.5f);
        ObjectAnimator fuzzyAnimator = ObjectAnimator.ofPropertyValuesHolder(fuzzyView, fuzzyScaleXHolder, fuzzyScaleYHolder);
        fuzzyAnimator.setDuration(750);
        fuzzyAnimator.addListener(new FantasyEnterAnimationListener(this));

        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation", 0.f, 36.f);
        // Peaks at 0.3 alpha mid-cycle. Each 1000 ms cycle rotates from 0 to 36 degrees,
        // restarting from 0. A repeat count of 3 gives four cycles, so the halo runs from 500 ms
        // to 4500 ms after the start.
        PropertyValuesHolder haloAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.3f, 0.0f);
        ObjectAnimator haloAnimator = ObjectAnimator.ofPropertyValuesHolder(haloView, haloAlphaHolder, rotationHolder);
        haloAnimator.setDuration(1000);
        haloAnimator.setRepeatCount(3);
        haloAnimator.setStartDelay(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(circleAnimator).with(fuzzyAnimator).with(haloAnimator);
        animatorSet.start();
    }

    /**
     * Looks up the four views once after inflation and hides them, so the view is blank until
     * playAnimation runs.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_fantasy_enter_animation, this);
        haloView = findViewById(R.id.fantasy_enter_animation_halo);
        circleView = findViewById(R.id.fantasy_enter_animation_circle);
        logoView = findViewById(R.id.fantasy_enter_animation_logo);
        fuzzyView = findViewById(R.id.fantasy_enter_animation_fuzzy);
        resetViewAlpha();
    }

    private void resetViewAlpha() {
        haloView.setAlpha(0.f);
        circleView.setAlpha(0.f);
        logoView.setAlpha(0.f);
        fuzzyView.setAlpha(0.f);
    }
}
