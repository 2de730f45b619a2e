/*
 * Starts dealing a card: it shows the card back on firstView and turns it edge-on over 100 ms.
 * CardFlipStartListener receives this whole task, so the later steps can reach all the stored
 * views and values.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evsavel.starpoker.R;

class CardDealTask implements Runnable
{
    final SngTableLayer layer;
    /**
     * The constructor stores three view and value pairs, but run itself only touches firstView;
     * the other fields are read through the task reference.
     */
    final ImageView firstView;
    final int firstValue;
    final int secondValue;
    final ImageView secondView;
    final int thirdValue;
    final ImageView thirdView;

    CardDealTask(SngTableLayer layer, ImageView firstView,
                int firstValue, int secondValue, ImageView secondView, int thirdValue, ImageView thirdView)
    {
        this.layer = layer;
        this.firstView = firstView;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.secondView = secondView;
        this.thirdValue = thirdValue;
        this.thirdView = thirdView;
    }

    @Override
    public void run()
    {
        // The back image is set and the view made visible before the turn starts, so the card
        // appears face down.
        firstView.setImageResource(R.drawable.pokerback);
        firstView.setVisibility(View.VISIBLE);
        // The on-screen position is written into loc, which starts as {0,0}.
        int[] loc = {0,0};
        firstView.getLocationOnScreen(loc);
        // At 90 degrees on the Y axis the card is edge-on, so the listener can switch its image
        // without the change showing.
        ObjectAnimator flip = ObjectAnimator.ofFloat(firstView, "rotationY", 0, 90f);
        flip.addListener(new CardFlipStartListener(this));
        flip.setDuration(100).start();
    }
}
