/*
 * Flips a card face up in two timed halves. run shows the back and turns the view to 90 degrees
 * over 100 ms, and CardFlipBackAnimationListener then swaps in faceResId and finishes the turn. A
 * full flip takes about 200 ms.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evsavel.starpoker.R;

class CardFlipTask implements Runnable
{
    final SngTableLayer layer;
    final ImageView view;
    /**
     * Drawable shown once the card is edge-on. The second half of the flip reads it through this
     * task.
     */
    final int faceResId;

    CardFlipTask(SngTableLayer layer, ImageView view, int faceResId)
    {
        this.layer = layer;
        this.view = view;
        this.faceResId = faceResId;
    }

    @Override
    public void run()
    {
        view.setImageResource(R.drawable.pokerback);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator flip = ObjectAnimator.ofFloat(view, "rotationY", 0, 90f);
        flip.addListener(new CardFlipBackAnimationListener(this));
        flip.setDuration(100).start();
    }
}
