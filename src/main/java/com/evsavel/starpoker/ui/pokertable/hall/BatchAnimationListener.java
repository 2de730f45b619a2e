/*
 * Counts the finished animations of one batch. When the count reaches total, it ends the round on
 * the controller and refreshes the table's chip pools with values. An end and a cancel of the same
 * animator count only once, because the set records each animator it has already seen.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.animation.Animator;

import java.util.HashSet;
import java.util.Set;

class BatchAnimationListener implements Animator.AnimatorListener {

    final HallGameController controller;
    final int total;
    final int[] values;
    private int completedCount;
    private final Set<Animator> countedAnimations = new HashSet<>();

    BatchAnimationListener(HallGameController ctrl, int count, int[] vals) {
        this.controller = ctrl;
        this.total = count;
        this.values = vals;
        this.completedCount = 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animator can also report an end; without this check it would be counted
        // twice.
        if (!countedAnimations.add(animation)) {
            return;
        }
        completedCount++;
        checkAllAnimationsDone();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (!countedAnimations.add(animation)) {
            return;
        }
        completedCount++;
        checkAllAnimationsDone();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void checkAllAnimationsDone() {
        // With total 3, the third distinct animator to finish or cancel triggers this; a total of
        // 0 fires on the first one.
        if (completedCount >= total) {
            controller.onOneRoundEnd();
            controller.tableLayer.updateChipPools(values, true);
        }
    }
}
