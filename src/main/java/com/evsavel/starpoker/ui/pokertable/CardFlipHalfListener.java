/*
 * Second stage of the card flip. When the card is edge-on at 90 degrees, it swaps the back image
 * for the face, turns the card in from -90 to 0 degrees and hands off to CardFlipEndListener.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;

import com.evsavel.starpoker.ui.base.AppHelper;

class CardFlipHalfListener extends AnimatorListenerAdapter {
    final CardFlipRunnable flipper;

    CardFlipHalfListener(CardFlipRunnable flipper){
        this.flipper = flipper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The face defaults to the resource given to CardFlipRunnable. A hand card value of zero
        // or less keeps that default; otherwise the value is mapped through AppHelper.CARD_IMAGES,
        // using the first hand card for pokerView1 and the second for pokerView2.
        int res = flipper.cardFrontRes;
        if(flipper.cardView.getId() == flipper.fragment.pokerView1.getId()) {
            final int cards[] = flipper.fragment.playerData.getHandCards();
            if (cards[0] > 0) {
                res = AppHelper.CARD_IMAGES[cards[0]];
            }
        }else if(flipper.cardView.getId() == flipper.fragment.pokerView2.getId()) {
            final int cards[] = flipper.fragment.playerData.getHandCards();
            if (cards[1] > 0) {
                res = AppHelper.CARD_IMAGES[cards[1]];
            }
        }
        Log.d(PokerTableFragment.TAG, "showCardAnimate onAnimationEnd" + res);
        flipper.cardView.setImageResource(res);
        ObjectAnimator oa = ObjectAnimator.ofFloat(flipper.cardView, "rotationY", -90f,  0f);
        oa.addListener(new CardFlipEndListener(this));
        oa.setDuration(200).start();

    }
}
