/*
 * When the entry animation ends, hides the fuzzy layer and shows the logo at full opacity, leaving
 * the view in its final state; start, cancel and repeat do nothing here.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;

class FantasyEnterAnimationListener implements Animator.AnimatorListener {
    final FantasyEnterAnimationView view;

    FantasyEnterAnimationListener(FantasyEnterAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.fuzzyView.setAlpha(0.0f);
        view.logoView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
