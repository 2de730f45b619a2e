/*
 * Second half of a single card flip. Once the card back has turned edge-on at 90 degrees, it swaps
 * in the card face and rotates the view from -90 to 0 degrees over 100 ms.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class FlipCardBackListener extends AnimatorListenerAdapter {
    final FlipCardRunnable owner;

    FlipCardBackListener(FlipCardRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.v.setImageResource(owner.cardRes);
        ObjectAnimator set2 = ObjectAnimator.ofFloat(owner.v, "rotationY", -90.0f, 0.0f);
        set2.addListener(new FlipCardEndListener(this));
        set2.setDuration(100).start();
    }
}
