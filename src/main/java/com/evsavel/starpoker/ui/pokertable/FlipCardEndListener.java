/*
 * Attached to the final rotation of a single card flip; its end callback does nothing, so the flip
 * ends with the face showing.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FlipCardEndListener extends AnimatorListenerAdapter {
    final FlipCardBackListener owner;

    FlipCardEndListener(FlipCardBackListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
