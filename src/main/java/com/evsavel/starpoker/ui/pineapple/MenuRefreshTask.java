/*
 * Runnable that refreshes the watcher list on the menu's situation fragment, skipping the refresh
 * when no fragment exists.
 */
package com.evsavel.starpoker.ui.pineapple;

class MenuRefreshTask implements Runnable {
    final PineappleMenuLayer menu;

    MenuRefreshTask(PineappleMenuLayer menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.situationFragment != null)
            menu.situationFragment.refreshWatchers();
    }
}
