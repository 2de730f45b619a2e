/*
 * Runnable that, when run, moves the coverage tick of the fragment reached through the given
 * layout listener.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

class CoverageTickUpdater implements Runnable {

    final CoverageLayoutListener listener;

    CoverageTickUpdater(CoverageLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.updateCoverageTickPosition();
    }

}
