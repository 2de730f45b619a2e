/*
 * Last stage of the deal animation, run when the 100 ms flip ends. After a 100 ms pause it
 * switches the first card to secondValue. It then makes the second and third cards visible and
 * slides both in from the left over 250 ms.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class CardSlideInListener extends AnimatorListenerAdapter {
    final CardFlipStartListener flipListener;

    CardSlideInListener(CardFlipStartListener startListener) {
        super();
        flipListener = startListener;
    }

    public void onAnimationEnd(Animator animator) {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        flipListener.holder.firstView.setImageResource(flipListener.holder.secondValue);
        flipListener.holder.secondView.setVisibility(View.VISIBLE);
        flipListener.holder.secondView.setImageResource(flipListener.holder.thirdValue);
        ObjectAnimator secondSlideAnimator = ObjectAnimator.ofFloat(
                flipListener.holder.secondView, "translationX",
                new float[] {-flipListener.holder.secondView.getWidth(), 0.0F});
        secondSlideAnimator.setDuration(250L).start();
        flipListener.holder.thirdView.setVisibility(View.VISIBLE);
        flipListener.holder.thirdView.setImageResource(flipListener.holder.firstValue);
        ObjectAnimator thirdSlideAnimator = ObjectAnimator.ofFloat(
                flipListener.holder.thirdView, "translationX", new float[] {
                        -(2 * flipListener.holder.thirdView.getWidth()), 0.0F});
        thirdSlideAnimator.setDuration(250L).start();
    }
}
