package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts finished animations in a group. Once total of them have ended or been cancelled, it ends
 * the seat animations and refreshes the chip pools for targets. The set of animators already seen
 * limits each animator to a single count.
 */
class AnimationEndListener implements Animator.AnimatorListener {
    private int doneCount;
    private final Set<Animator> countedAnimators = new HashSet<>();
    final int total;
    final int[] targets;
    final TableController table;

    AnimationEndListener(TableController table, int total, int[] targets) {
        this.table = table;
        this.total = total;
        this.targets = targets;
        this.doneCount = 0;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.countedAnimators.add(animator)) {
            return;
        }
        ++this.doneCount;
        this.checkAllDone();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancel counts as done too, so a cancelled animation can't stop the round from ending.
        // The end that follows a cancel is not counted again.
        if (!this.countedAnimators.add(animator)) {
            return;
        }
        ++this.doneCount;
        this.checkAllDone();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    private void checkAllDone() {
        // Uses >=, so with total 3 the third distinct animator fires it, and a fourth distinct one
        // would fire it again. With a total of 0 nothing fires until the first animator reports.
        if(this.doneCount >= this.total) {
            this.table.endSeatAnimations();
            this.table.tableLayer.updateChipPools(this.targets, true);
        }

    }
}
