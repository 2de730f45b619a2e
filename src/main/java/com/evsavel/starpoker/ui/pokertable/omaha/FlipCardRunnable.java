/*
 * Starts the first half of a card flip: the player view is made fully opaque, the card is shown
 * face down and turned from 0 to 90 degrees about its vertical axis over 200 ms.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evsavel.starpoker.R;

class FlipCardRunnable implements Runnable {
    final OmahaPlayerView fragment;
    final ImageView view;
    final int resId;

    FlipCardRunnable(OmahaPlayerView playerView, ImageView handCard, int resourceId) {
        fragment = playerView;
        view = handCard;
        resId = resourceId;
    }

    @Override
    public void run() {
        fragment.rootLayout.setAlpha(1.0f);
        view.setImageResource(R.drawable.poker_b_n_02);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationY", 0f, 90f);
        // The listener receives this runnable, which gives it access to view and resId.
        oa.addListener(new CardRevealListener(this));
        oa.setDuration(200).start();
    }
}
