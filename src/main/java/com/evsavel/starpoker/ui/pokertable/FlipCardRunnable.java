/*
 * Starts a card flip on one ImageView. It shows the card back and rotates it about Y from 0 to 90
 * degrees in 100 ms. FlipCardBackListener then sets cardRes and turns the card the rest of the
 * way.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evsavel.starpoker.R;

class FlipCardRunnable implements Runnable {
    final TableLayer layer;
    final ImageView v;
    final int cardRes;

    FlipCardRunnable(TableLayer layer, ImageView v, int cardRes) {
        this.layer = layer;
        this.v = v;
        this.cardRes = cardRes;
    }

    @Override
    public void run() {
        v.setImageResource(R.drawable.pokerback);
        v.setVisibility(View.VISIBLE);
        ObjectAnimator set1 = ObjectAnimator.ofFloat(v, "rotationY", 0.0f, 90.0f);
        set1.addListener(new FlipCardBackListener(this));
        set1.setDuration(100).start();
    }
}
