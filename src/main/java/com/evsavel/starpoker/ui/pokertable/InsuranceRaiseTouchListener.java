/*
 * Touch listener that drives an InsuranceRaiseBar. A down event finds the hit area from the raw Y,
 * notifies the bar's listener of tracking start and current progress, and records the Y in
 * touchOffset. Move events, once touched is set, move the thumb and report progress. Up or cancel
 * stops tracking and resets the touched flag, the area and the pending task.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.MotionEvent;
import android.view.View;

class InsuranceRaiseTouchListener implements View.OnTouchListener {
    final InsuranceRaiseBar bar;

    InsuranceRaiseTouchListener(InsuranceRaiseBar raiseBar) {
        bar = raiseBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            bar.currentArea = bar.findAreaAt(motionEvent.getRawY());
            if (bar.currentArea == InsuranceRaiseBar.HitArea.OK) {
                // On OK, the pending task runs after 500 ms unless a drag past touchSlop or the
                // end of the gesture removes it first.
                bar.postDelayed(bar.pendingTask, 500L);
            }
            if (bar.listener != null) {
                bar.listener.onStartTrackingTouch(bar);
                bar.listener.onProgressChanged(bar, bar.getProgress(), true);
            }
            bar.touchOffset = motionEvent.getRawY();
            bar.invalidate();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging starts after moving at least touchSlop from the down point: down at Y 300
            // with slop 8 starts at Y 308 or 292.
            if (!bar.touched && bar.currentArea == InsuranceRaiseBar.HitArea.OK && Math.abs(motionEvent.getRawY() - bar.touchOffset) >= bar.touchSlop) {
                bar.touched = true;
                bar.removeCallbacks(bar.pendingTask);
            }
            // Also needs a drawable and at least one historical point in the event batch.
            if (bar.barDrawable != null && motionEvent.getHistorySize() > 0 && bar.touched) {
                bar.moveThumbToY(motionEvent.getRawY());
                if (bar.listener != null) {
                    bar.listener.onProgressChanged(bar, bar.getProgress(), true);
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (bar.listener != null) {
                bar.listener.onStopTrackingTouch(bar);
            }
            // A tap on OK without dragging confirms the bar's value (the area is touched).
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && bar.currentArea == InsuranceRaiseBar.HitArea.OK && !bar.touched) {
                bar.dispatchAreaTouched(bar.currentArea);
            }
            bar.touched = false;
            bar.currentArea = InsuranceRaiseBar.HitArea.OTHER;
            bar.invalidate();
            bar.removeCallbacks(bar.pendingTask);
        }
        // Returns true for every event so the view keeps receiving the gesture.
        return true;
    }
}
