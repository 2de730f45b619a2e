/*
 * Calls the controller's onOneRoundEnd once targetCount distinct animators sharing this listener
 * have ended or been cancelled, so a group of animations reports completion as one event.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;

import java.util.HashSet;
import java.util.Set;

class AnimationCountListener implements Animator.AnimatorListener {
    final PineappleLogicController controller;
    private int finishedCount;
    /**
     * Android reports a cancelled animator as ended as well, and this set keeps such an animator
     * counted once.
     */
    private final Set<Animator> countedAnimations = new HashSet<>();
    final int targetCount;

    AnimationCountListener(PineappleLogicController controller, int targetCount) {
        this.controller = controller;
        this.targetCount = targetCount;
        finishedCount = 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!countedAnimations.add(animation)) {
            return;
        }
        ++finishedCount;
        checkFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (!countedAnimations.add(animation)) {
            return;
        }
        ++finishedCount;
        checkFinished();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private void checkFinished() {
        // With targetCount 2, the second distinct animator fires the callback, and any later
        // distinct one fires it again.
        if (finishedCount >= targetCount)
            controller.onOneRoundEnd();
    }
}
