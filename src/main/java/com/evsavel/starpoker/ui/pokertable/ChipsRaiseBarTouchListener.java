/*
 * Drives a vertical ChipsRaiseBar from touches on the bar, on its button view, or on any other
 * view this listener is attached to. A down on the bar records the hit area, and for the OK area
 * it posts deferredRunnable after 500 ms. A down on the button enters confirming mode at the
 * minimum, and a down anywhere else hides the popup and shows the button again. In confirming
 * mode, each move sets the progress from raw Y. An up either releases the tapped area or, after a
 * drag back to min, counts as CANCEL.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.MotionEvent;
import android.view.View;

class ChipsRaiseBarTouchListener implements View.OnTouchListener {
    final ChipsRaiseBar bar;

    ChipsRaiseBarTouchListener(ChipsRaiseBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == bar) {
                // hitTestArea gets a screen-coordinate Y, the same space as lastY and the move
                // handling.
                bar.touchArea = bar.hitTestArea(event.getRawY());
                if (bar.touchArea == ChipsRaiseBar.TouchArea.OK) {
                    // If OK is held still for 500 ms, deferredRunnable runs; moving past touchSlop
                    // or lifting removes it first.
                    bar.postDelayed(bar.deferredRunnable, 500);
                }
            } else if (v == bar.buttonView) {
                bar.confirming = true;
                // The button press starts the drag at the minimum raise and hides the button while
                // the bar is in use.
                bar.setProgress(bar.min);
                bar.buttonView.setVisibility(View.INVISIBLE);
            } else {
                bar.buttonView.setVisibility(View.VISIBLE);
                bar.popupParent.setVisibility(View.INVISIBLE);
                if (bar.raiseListener != null) {
                    bar.raiseListener.onPopupVisibilityChanged(View.INVISIBLE);
                }
                // Returning false leaves this down event to the view's own touch handling, and the
                // popup stays hidden.
                return false;
            }
            if (bar.popupParent.getVisibility() != View.VISIBLE) {
                bar.popupParent.setVisibility(View.VISIBLE);
                if (bar.raiseListener != null) {
                    bar.raiseListener.onPopupVisibilityChanged(View.VISIBLE);
                }
            }
            if (bar.seekListener != null) {
                bar.seekListener.onStartTrackingTouch(bar);
                bar.seekListener.onProgressChanged(bar, bar.getProgress(), true);
            }
            bar.lastY = event.getRawY();
            bar.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (bar.touchArea == ChipsRaiseBar.TouchArea.OK) {
                if (Math.abs(event.getRawY() - bar.lastY) >= bar.touchSlop) {
                    bar.confirming = true;
                    bar.removeCallbacks(bar.deferredRunnable);
                }
            }

            // Moves with no batched history samples are skipped, and progress follows the finger
            // only after confirming is set.
            if ((bar.trackDrawable != null) && (event.getHistorySize() > 0) && bar.confirming) {
                bar.setProgressByY(event.getRawY());
                if (bar.seekListener != null) {
                    bar.seekListener.onProgressChanged(bar, bar.getProgress(), true);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (bar.seekListener != null)
                bar.seekListener.onStopTrackingTouch(bar);
            // A quick tap on OK or CANCEL, never in confirming mode, acts on that area. A drag
            // that ends exactly at min is treated as CANCEL.
            if (event.getAction() == MotionEvent.ACTION_UP && ((bar.touchArea == ChipsRaiseBar.TouchArea.OK) || (bar.touchArea == ChipsRaiseBar.TouchArea.CANCEL)) && !bar.confirming) {
                bar.onAreaReleased(bar.touchArea);
            } else if (event.getAction() == MotionEvent.ACTION_UP && bar.confirming && (bar.progress == bar.min)) {
                bar.onAreaReleased(ChipsRaiseBar.TouchArea.CANCEL);
            }
            // This is reset after each gesture, so the next down starts with no area and no
            // confirming mode, and any pending delayed runnable is dropped.
            bar.confirming = false;
            bar.touchArea = ChipsRaiseBar.TouchArea.OTHER;
            bar.invalidate();
            bar.removeCallbacks(bar.deferredRunnable);
        }
        return true;
    }
}
