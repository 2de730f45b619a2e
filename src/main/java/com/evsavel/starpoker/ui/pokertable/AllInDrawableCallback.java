package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Lets a Drawable drive AllInAnimationView: redraw requests repaint only the drawable's bounds,
 * and frame scheduling goes through the view's handler.
 */
class AllInDrawableCallback implements Drawable.Callback {
    final AllInAnimationView view;

    AllInDrawableCallback(AllInAnimationView view) {
        this.view = view;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        this.view.invalidate(bounds);
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        // when is an uptimeMillis time, which is the clock postAtTime expects.
        this.view.handler.postAtTime(runnable, when);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        // removeCallbacks drops every pending post of this runnable on the handler, whichever
        // drawable scheduled it.
        this.view.handler.removeCallbacks(runnable);
    }
}
