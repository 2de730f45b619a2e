/*
 * Hides a view and clears its X and Y translation, so it sits invisible at its laid-out position
 * for its next use.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class ResetViewRunnable implements Runnable{
    final TableLayer layer;
    final View v;

    ResetViewRunnable(TableLayer layer, View v) {
        this.layer = layer;
        this.v = v;
    }

    @Override
    public void run() {
        v.setVisibility(View.INVISIBLE);
        v.setTranslationX(0.0f);
        v.setTranslationY(0.0f);
    }
}
