package com.evsavel.starpoker.ui.pineapple;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.evsavel.starpoker.R;

/**
 * Runnable that shows the card back, rotates the card halfway and lets
 * CardFlipAnimationListener finish the flip to the face-up resource.
 */
class CardFlipRunnable implements Runnable {

    final PineapplePokerFragment owner;
    final ImageView view;
    final int index;

    CardFlipRunnable(PineapplePokerFragment owner, ImageView view, int index) {
        this.owner = owner;
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        // The container is made fully opaque so the flip is visible.
        owner.pokerLayout.setAlpha(1.0F);
        view.setImageResource(R.drawable.poker_b_n_02);
        // First half shows the back, turning 0 to 90 degrees in 200 ms and leaving the card
        // edge-on.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotationY",
                new float[] { 0.0F, 90.0F });
        anim.addListener(new CardFlipAnimationListener(this));
        anim.setDuration(200L).start();
    }
}
