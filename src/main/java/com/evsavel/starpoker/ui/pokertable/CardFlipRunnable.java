/*
 * Starts a two-stage card flip. It makes the table root fully opaque, shows the card back and
 * rotates the card from 0 to 90 degrees in 200 ms, where CardFlipHalfListener takes over, so the
 * whole flip lasts 400 ms.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evsavel.starpoker.R;

class CardFlipRunnable implements Runnable {
    final PokerTableFragment fragment;
    final ImageView cardView;
    final int cardFrontRes;

    CardFlipRunnable(PokerTableFragment fragment, ImageView cardView, int cardFrontRes){
        this.fragment = fragment;
        this.cardView = cardView;
        this.cardFrontRes = cardFrontRes;
    }

    @Override
    public void run() {
        fragment.rootLayout.setAlpha(1f);
        cardView.setImageResource(R.drawable.poker_b_n_02);
        cardView.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(cardView, "rotationY", 0f, 90f);
        oa.addListener(new CardFlipHalfListener(this));
        oa.setDuration(200).start();
    }
}
