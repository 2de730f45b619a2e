/*
 * Inflates a layout holding a background view and a top text view, and replays one effect on each
 * playAnimation call. The background fades from transparent to opaque over 200 ms while the text
 * view grows from 80% to full size over 100 ms, and both start at the same moment.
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
 * 通用的爆炸动画视图
 */
public class BombAnimationView extends FrameLayout {
    /**
     * Starts fully transparent, and only playAnimation makes it visible.
     */
    private View bombBgView;
    private View bombTopTextView;

    public BombAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public BombAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BombAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public BombAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this, so the background is hidden before the first playAnimation,
     * however the view was created.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_bomb_animation, this);
        bombBgView = findViewById(R.id.bomb_bg_view);
        bombBgView.setAlpha(0.f);
        bombTopTextView = findViewById(R.id.bomb_top_text_view);
    }

    /**
     * 播放爆炸的动画
     */
    public void playAnimation() {
        PropertyValuesHolder topSxHolder = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder topSyHolder = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        ObjectAnimator topAnimator = ObjectAnimator.ofPropertyValuesHolder(bombTopTextView, topSxHolder, topSyHolder);
        topAnimator.setDuration(100);

        // Zeroed again so each replay begins from a transparent background, matching the
        // animator's start value.
        bombBgView.setAlpha(0.f);
        PropertyValuesHolder bgAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.f, 1.f);
        ObjectAnimator bgAnimator = ObjectAnimator.ofPropertyValuesHolder(bombBgView, bgAlphaHolder);
        bgAnimator.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        // with() starts both animators together, so the text scale finishes at 100 ms, halfway
        // through the 200 ms fade. Both views then stay at their end values: full scale and
        // opaque.
        set.play(topAnimator).with(bgAnimator);
        set.start();
    }
}
