/*
 * Runs when the second half of a card flip ends and tells the table fragment's player data that
 * showing the card is finished.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardFlipEndListener extends AnimatorListenerAdapter {
    final CardFlipHalfListener flipper;

    CardFlipEndListener(CardFlipHalfListener flipper){
        this.flipper = flipper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        flipper.flipper.fragment.playerData.onShowCardFinished(0);
    }
}
