package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * Animation listener for the card flip rotation. Sets the ImageView's face-up
 * card resource at mid-flip and starts the completion animation.
 */
class CardFlipAnimationListener extends AnimatorListenerAdapter {

    final CardFlipRunnable flip;

    CardFlipAnimationListener(CardFlipRunnable flip) {
        this.flip = flip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The face is swapped in at 90 degrees, while the card is edge-on; index must be valid in
        // cardResIds.
        flip.view.setImageResource(AppHelper.CARD_IMAGES[flip.index]);
        // The tag carries the card index for later readers.
        flip.view.setTag(Integer.valueOf(flip.index));
        // Second half turns the face in from -90 to 0, so the whole flip takes 400 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(flip.view, "rotationY",
                new float[] { -90.0F, 0.0F });
        anim.setDuration(200L).start();
    }
}
