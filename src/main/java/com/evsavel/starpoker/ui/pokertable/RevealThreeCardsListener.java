/*
 * Last step of the three-card reveal. After a 100 ms pause it sets the first card's final face. It
 * then shows the second and third cards and slides them over 250 ms from one and two card widths
 * to the left into their own positions.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class RevealThreeCardsListener extends AnimatorListenerAdapter {
    final FlipThreeCardsListener owner;

    RevealThreeCardsListener(FlipThreeCardsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.owner.firstCard.setImageResource(owner.owner.firstFaceRes);
        owner.owner.secondCard.setVisibility(View.VISIBLE);
        owner.owner.secondCard.setImageResource(owner.owner.secondFaceRes);
        ObjectAnimator.ofFloat(owner.owner.secondCard, "translationX", -owner.owner.secondCard.getWidth(), 0.0f).setDuration(250).start();
        owner.owner.thirdCard.setVisibility(View.VISIBLE);
        owner.owner.thirdCard.setImageResource(owner.owner.tempFaceRes);
        // The third card ends showing tempFaceRes, the face the first card showed during its flip.
        ObjectAnimator.ofFloat(owner.owner.thirdCard, "translationX", -2 * owner.owner.thirdCard.getWidth(), 0.0f).setDuration(250).start();
    }
}
