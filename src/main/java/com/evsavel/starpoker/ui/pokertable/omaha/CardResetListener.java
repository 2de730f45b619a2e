/*
 * At the end of the settle animation started in CardRevealListener, writes four zero entries into
 * the hole cards of the fragment's player data.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardResetListener extends AnimatorListenerAdapter {

    final CardRevealListener reveal;

    CardResetListener(CardRevealListener reveal) {
        this.reveal = reveal;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        reveal.flipper.fragment.playerData.setHoleCards(new byte[]{0, 0, 0, 0});
    }
}
