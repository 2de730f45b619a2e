/*
 * Finishes a card fly animation started by WinPanel. When the animation ends, it reveals the real
 * card view and removes the temporary flying copy from the root view that holds it.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class CardFlyListener implements Animator.AnimatorListener {
    final WinPanel panel;
    final ImageView target;
    final ImageView flyingCard;

    CardFlyListener(WinPanel panel, ImageView target, ImageView flyingCard) {
        this.panel = panel;
        this.target = target;
        this.flyingCard = flyingCard;
    }

    /**
     * Start, cancel and repeat need no action; only the end swaps the clone for the real card.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.VISIBLE);
        ((ViewGroup) flyingCard.getRootView()).removeView(flyingCard);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
