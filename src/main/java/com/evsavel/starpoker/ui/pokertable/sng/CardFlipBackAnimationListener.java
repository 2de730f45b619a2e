/*
 * Second half of a card flip: when the first quarter-turn ends, it puts the face image on the view
 * and turns it from -90 back to 0 degrees over 100 ms.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class CardFlipBackAnimationListener extends AnimatorListenerAdapter
{
    final CardFlipTask flipTask;

    CardFlipBackAnimationListener(CardFlipTask flipTask)
    {
        this.flipTask = flipTask;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The face is set while the card is still edge-on, then the turn from -90 brings it into
        // view from the opposite side.
        flipTask.view.setImageResource(flipTask.faceResId);
        ObjectAnimator flip = ObjectAnimator.ofFloat(flipTask.view, "rotationY", -90f, 0);
        flip.addListener(new CardFlipEndListener(this));
        flip.setDuration(100).start();
    }
}
