/*
 * Handles touches for a horizontal ChipsRaiseHorizBar and for any other view this listener is
 * attached to. A down on the bar outside its SLIDER area jumps straight to dragging at that X. A
 * down on the slider area or on another view posts updateTask after 500 ms. Moves past touchSlop
 * switch to pressed mode, and while pressed, each move sets progress from raw X. An up that never
 * entered pressed mode reports the touched area to notifyListener.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.MotionEvent;
import android.view.View;

class HorizBarTouchListener implements View.OnTouchListener {
    final ChipsRaiseHorizBar bar;

    HorizBarTouchListener(ChipsRaiseHorizBar bar) {
        this.bar = bar;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == bar) {
                bar.touchArea = bar.hitTestArea(event.getRawX());
                bar.dragOffset = 0.0f;
            } else {
                bar.touchArea = ChipsRaiseHorizBar.HitArea.NONE;
                // For touches that start off the bar, dragOffset is the finger's raw X minus
                // getCurPosX(); touches on the bar reset it to 0.
                bar.dragOffset = event.getRawX() - bar.getCurPosX();
            }

            if (bar.touchArea != ChipsRaiseHorizBar.HitArea.SLIDER && v == bar) {
                // If no part of the seek bar is currently being pressed, and
                // the user has touched this widget, we will start dragging from
                // this point.
                bar.touchArea = ChipsRaiseHorizBar.HitArea.SLIDER;
                bar.pressed = true;
                bar.setProgressFromX(event.getRawX());
            }else {
                // updateTask is dropped if the finger moves past touchSlop or the gesture ends
                // first.
                bar.postDelayed(bar.updateTask, 500);
            }
            if (bar.seekBarListener != null) {
                bar.seekBarListener.onStartTrackingTouch(bar);
                bar.seekBarListener.onProgressChanged(bar, bar.getProgress(), true);
            }
            bar.touchDownX = event.getRawX();
            bar.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (bar.seekBarListener != null)
                bar.seekBarListener.onStopTrackingTouch(bar);
            // Only a tap that never entered pressed mode reports its area; a drag or a cancel does
            // not.
            if (!bar.pressed && event.getAction() == MotionEvent.ACTION_UP) {
                bar.notifyListener(bar.touchArea);
            }
            bar.pressed = false;
            bar.touchArea = ChipsRaiseHorizBar.HitArea.NONE;
            bar.invalidate();
            bar.removeCallbacks(bar.updateTask);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (!bar.pressed) {
                if (Math.abs(event.getRawX() - bar.touchDownX) >= bar.touchSlop) {
                    bar.pressed = true;
                    bar.removeCallbacks(bar.updateTask);
                }
            }

            // Progress follows the finger only while pressed, and only for move events that carry
            // history samples.
            if ((bar.background != null) && (event.getHistorySize() > 0) && bar.pressed) {
                bar.setProgressFromX(event.getRawX());
                if (bar.seekBarListener != null) {
                    bar.seekBarListener.onProgressChanged(bar, bar.getProgress(), true);
                }
            }
        }
        return true;
    }
}
