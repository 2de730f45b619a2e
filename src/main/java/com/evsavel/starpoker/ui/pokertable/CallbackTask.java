/*
 * Runnable that asks the menu layer's situation fragment to refresh its watchers when run, and
 * does nothing while that fragment is null.
 */
package com.evsavel.starpoker.ui.pokertable;

class CallbackTask implements Runnable {
    final MenuLayer layer;

    CallbackTask(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        if (layer.situationFragment != null) {
            layer.situationFragment.refreshWatchers();
        }
    }
}
