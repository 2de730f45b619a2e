/*
 * Animates the wait-for-owner text so it shrinks to nothing and fades out over 1000 ms toward a
 * target point. takeInSeats gives that point as x then y in screen coordinates. The view's own
 * screen position is subtracted to turn the point into a pivot local to the view: a point at (500,
 * 300) with the view at (400, 250) gives a pivot of (100, 50).
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

class NotificationAnimTask implements Runnable {
    final NotificationLayer layer;

    NotificationAnimTask(NotificationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // When takeInSeats is null or holds fewer than two values, there is no target point and
        // nothing animates.
        if (layer.takeInSeats != null && layer.takeInSeats.length >= 2) {
            int[] position = new int[] { 0, 0 };
            layer.waitForOwnerText.getLocationOnScreen(position);

            layer.waitForOwnerText.setPivotX(layer.takeInSeats[0] - position[0]);
            layer.waitForOwnerText.setPivotY(layer.takeInSeats[1] - position[1]);

            PropertyValuesHolder frame1 = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.0F);
            PropertyValuesHolder frame2 = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.0F);
            PropertyValuesHolder frame3 = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);

            // The three holders run together in one animator, so the scale and the fade finish at
            // the same moment.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layer.waitForOwnerText, frame1, frame2, frame3);
            animator.setDuration(1000);
            animator.start();
        }
    }
}
