/*
 * When the SNG situation fragment reports a tab view click, this hides that fragment in a new
 * fragment transaction, played with the slide left animations.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.FragmentTransaction;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.sng.SngSituationFragment;

class HideSngFragmentListener implements SngSituationFragment.OnTabViewClickListener {
    final MenuLayer layer;

    HideSngFragmentListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onTabViewClick(View v) {
        FragmentTransaction trans = layer.getFragmentManager().beginTransaction();
        // This must be set before hide(), because custom animations only apply to operations added
        // after them.
        trans.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
        trans.hide(layer.sngSituationFragment);
        trans.commit();
    }
}
