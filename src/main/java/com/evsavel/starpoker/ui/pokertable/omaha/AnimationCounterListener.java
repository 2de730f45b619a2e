/*
 * Counts the ends of a batch of animations and, once targetCount of them have ended or been
 * cancelled, tells the game logic the round is over and refreshes the chip pools for the given
 * seats. Every animator in the batch shares this one listener, so finishedCount and the cancelled
 * set are shared across all of them.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.animation.Animator;

import java.util.HashSet;
import java.util.Set;

class AnimationCounterListener implements Animator.AnimatorListener {
    final OmahaGameLogic logic;
    final int targetCount;
    final int[] seats;
    private int finishedCount;
    /**
     * Holds each cancelled animator until its following end callback, which removes it and adds
     * nothing more.
     */
    private final Set<Animator> cancelledAnimations = new HashSet<>();

    AnimationCounterListener(OmahaGameLogic gameLogic, int count, int[] seats) {
        logic = gameLogic;
        targetCount = count;
        this.seats = seats;
        finishedCount = 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Each animation adds one to the count once, whether it ends or is cancelled.
        if (cancelledAnimations.remove(animation)) {
            return;
        }
        ++finishedCount;
        onAnimationsFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelledAnimations.add(animation);
        ++finishedCount;
        onAnimationsFinished();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void onAnimationsFinished() {
        // Checked after every counted callback; with targetCount 3, the third end or cancel is the
        // first to reach it.
        if (finishedCount >= targetCount) {
            logic.onOneRoundEnd();
            logic.tableLayer.updateChipPools(seats, true);
        }
    }
}
