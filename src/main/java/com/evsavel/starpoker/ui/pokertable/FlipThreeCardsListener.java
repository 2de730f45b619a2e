/*
 * Middle step of the three-card reveal. When the first card has turned edge-on, it shows
 * tempFaceRes on it, rotates it back from -90 to 0 degrees over 100 ms, and then hands off to
 * RevealThreeCardsListener.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class FlipThreeCardsListener extends AnimatorListenerAdapter {
    final FlipThreeCardsRunnable owner;

    FlipThreeCardsListener(FlipThreeCardsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.firstCard.setImageResource(owner.tempFaceRes);
        ObjectAnimator set2 = ObjectAnimator.ofFloat(owner.firstCard, "rotationY", -90.0f, 0.0f);
        set2.addListener(new RevealThreeCardsListener(this));
        set2.setDuration(100).start();
    }
}
