/*
 * Begins a three-card reveal: the first card appears face down and rotates edge-on in 100 ms.
 * FlipThreeCardsListener then turns it back showing tempFaceRes. Finally RevealThreeCardsListener
 * sets the first card's final face and slides the second and third cards in from its left. Each
 * later step reads these fields through its owner reference.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evsavel.starpoker.R;

class FlipThreeCardsRunnable implements Runnable {
    final TableLayer layer;
    /**
     * This face is shown on the first card during its flip and is the face the third card ends
     * with.
     */
    final int tempFaceRes;
    final int firstFaceRes;
    final int secondFaceRes;
    final ImageView firstCard;
    final ImageView secondCard;
    final ImageView thirdCard;

    FlipThreeCardsRunnable(TableLayer layer, ImageView firstCard, int tempFaceRes, int firstFaceRes, ImageView secondCard, int secondFaceRes, ImageView thirdCard) {
        this.layer = layer;
        this.firstCard = firstCard;
        this.tempFaceRes = tempFaceRes;
        this.firstFaceRes = firstFaceRes;
        this.secondCard = secondCard;
        this.secondFaceRes = secondFaceRes;
        this.thirdCard = thirdCard;
    }

    @Override
    public void run() {
        firstCard.setImageResource(R.drawable.pokerback);
        firstCard.setVisibility(View.VISIBLE);
        int[] loc = new int[2];
        firstCard.getLocationOnScreen(loc);
        ObjectAnimator set1 = ObjectAnimator.ofFloat(firstCard, "rotationY", 0.0f, 90.0f);
        set1.addListener(new FlipThreeCardsListener(this));
        set1.setDuration(100).start();
    }
}
