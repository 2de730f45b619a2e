/*
 * Finishes a card flip: when the first half of the flip animation ends, it picks the face image
 * for the flipped view and sets it. It then rotates the view from -90 to 0 degrees on the Y axis
 * over 200 ms. CardResetListener is attached to that second animation, so the hole-card data is
 * rewritten only after the face is fully shown.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;

import com.evsavel.starpoker.ui.base.AppHelper;

class CardRevealListener extends AnimatorListenerAdapter {

    final FlipCardRunnable flipper;

    CardRevealListener(FlipCardRunnable flipper) {
        this.flipper = flipper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Defaults to the resource carried by the FlipCardRunnable. It is replaced only when the
        // matching entry from getHandCards is positive.
        int actualFace = flipper.resId;

        // The view's id selects which getHandCards entry to use. cardView1, cardView1b, cardView2
        // and cardView2b map to entries 0 to 3, and any other view keeps the default resource.
        if (flipper.view.getId() == flipper.fragment.cardView1.getId()) {
            int[] seatBets = flipper.fragment.playerData.getHandCards();
            if (seatBets[0] > 0) {
                // The entry value indexes AppHelper.CARD_IMAGES directly, so it must be a valid
                // index into that array.
                actualFace = AppHelper.CARD_IMAGES[seatBets[0]];
            }
        } else if (flipper.view.getId() == flipper.fragment.cardView1b.getId()) {
            int[] seatBets = flipper.fragment.playerData.getHandCards();
            if (seatBets[1] > 0) {
                actualFace = AppHelper.CARD_IMAGES[seatBets[1]];
            }
        } else if (flipper.view.getId() == flipper.fragment.cardView2.getId()) {
            int[] seatBets = flipper.fragment.playerData.getHandCards();
            if (seatBets[2] > 0) {
                actualFace = AppHelper.CARD_IMAGES[seatBets[2]];
            }
        } else if (flipper.view.getId() == flipper.fragment.cardView2b.getId()) {
            int[] seatBets = flipper.fragment.playerData.getHandCards();
            if (seatBets[3] > 0) {
                actualFace = AppHelper.CARD_IMAGES[seatBets[3]];
            }
        }

        Log.d(OmahaPlayerView.TAG, "showCardAnimate onAnimationEnd" + actualFace);
        flipper.view.setImageResource(actualFace);
        // Starting at -90 degrees means the view begins edge-on, so the swapped image only becomes
        // visible as it turns back to face the viewer.
        ObjectAnimator settleAnimation = ObjectAnimator.ofFloat(flipper.view, "rotationY", -90.0f, 0f);
        settleAnimation.addListener(new CardResetListener(this));
        settleAnimation.setDuration(200).start();
    }
}
