/*
 * Shrinks the layer's wait notice to nothing while fading it out, over one second, so that it
 * collapses toward the screen point held in the first two entries of seatIds. The screen point is
 * converted into the view's own coordinates before it becomes the pivot.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * Runnable that shrinks and fades out the wait notice view around a target point.
 */
class NotificationScaleOutRunnable implements Runnable {

    final PineappleNotificationLayer layer;

    NotificationScaleOutRunnable(PineappleNotificationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // The first two entries are read as an x, y screen point, so with fewer than two there is
        // no target and the view is left untouched.
        if (layer.seatIds == null || layer.seatIds.length < 2) {
            return;
        }
        int[] loc = new int[] {0, 0};
        layer.waitNoticeView.getLocationOnScreen(loc);
        // Pivot values are relative to the view, so the view's screen origin is subtracted; e.g. a
        // point (300, 500) with the view at (100, 200) gives pivot (200, 300).
        layer.waitNoticeView.setPivotX(layer.seatIds[0] - loc[0]);
        layer.waitNoticeView.setPivotY(layer.seatIds[1] - loc[1]);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.0F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.0F);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(layer.waitNoticeView, scaleX, scaleY, alpha);
        anim.setDuration(1000L);
        anim.start();
    }
}
