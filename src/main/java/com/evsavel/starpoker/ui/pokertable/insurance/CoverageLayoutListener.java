package com.evsavel.starpoker.ui.pokertable.insurance;

import android.view.View;

/**
 * Moves the break-even tick of the detail fragment after the raise bar is laid out again (its screen position
 * changes with the layout), posting the move to run after the layout pass.
 */
class CoverageLayoutListener implements View.OnLayoutChangeListener {

    final InsuranceDetailFragment fragment;

    CoverageLayoutListener(InsuranceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.post(new CoverageTickUpdater(this));
    }
}
