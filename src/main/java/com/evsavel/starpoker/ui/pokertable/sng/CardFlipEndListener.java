/*
 * Last step of a card flip. It keeps the back-flip listener that created it, and its end callback
 * does nothing.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardFlipEndListener extends AnimatorListenerAdapter
{
    final CardFlipBackAnimationListener backListener;

    CardFlipEndListener(CardFlipBackAnimationListener backListener)
    {
        this.backListener = backListener;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
    }
}
