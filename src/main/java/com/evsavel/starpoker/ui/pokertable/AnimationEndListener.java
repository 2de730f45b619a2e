package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;

class AnimationEndListener implements Animator.AnimatorListener {
    private int doneCount;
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
        ++this.doneCount;
        this.checkAllDone();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancel counts as done too, so a cancelled animation can't stop the round from ending.
        ++this.doneCount;
        this.checkAllDone();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    private void checkAllDone() {
        // With total 3, the third end or cancel triggers this; any later callback runs it again.
        if(this.doneCount >= this.total) {
            this.table.endSeatAnimations();
            this.table.tableLayer.updateChipPools(this.targets, true);
        }

    }
}
