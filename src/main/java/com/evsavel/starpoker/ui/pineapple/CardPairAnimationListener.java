package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;

/**
 * Animation listener that transfers the image from the temporary copy view
 * to the target view and removes the copy when the animation completes.
 */
class CardPairAnimationListener implements android.animation.Animator.AnimatorListener {

    final PineappleCardMoveHelper helper;
    final PineappleCardMoveHelper.CardPair pair;

    CardPairAnimationListener(PineappleCardMoveHelper helper, PineappleCardMoveHelper.CardPair pair) {
        this.helper = helper;
        this.pair = pair;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The target gets the image only when the copy lands; Android also calls onAnimationEnd
        // after a cancel.
        pair.to.setImageDrawable(pair.copy.getDrawable());
        helper.container.removeView(pair.copy);
        // The last animation to finish runs endAction once and then clears it.
        helper.movingCount -= 1;
        if (helper.movingCount == 0 && helper.endAction != null) {
            helper.endAction.run();
            helper.endAction = null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
