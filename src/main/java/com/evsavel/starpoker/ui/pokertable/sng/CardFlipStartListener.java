/*
 * Second stage of the card-deal animation. When the previous animator ends, the first card shows
 * firstValue and rotates from edge-on (-90 degrees) to face-on over 100 ms. CardSlideInListener
 * then runs the next stage.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class CardFlipStartListener extends AnimatorListenerAdapter {
    final CardDealTask holder;

    CardFlipStartListener(CardDealTask dealTask) {
        super();
        holder = dealTask;
    }

    public void onAnimationEnd(Animator animator) {
        holder.firstView.setImageResource(holder.firstValue);
        ObjectAnimator flipAnimator = ObjectAnimator
                .ofFloat(holder.firstView, "rotationY", new float[] {-90F, 0F});
        flipAnimator.addListener(new CardSlideInListener(this));
        flipAnimator.setDuration(100L).start();
    }
}
