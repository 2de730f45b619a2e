/*
 * Sets the create-game button label from the fetched count unless the fragment has been destroyed.
 * A count above zero is appended in parentheses, so 3 gives the label followed by (3); zero or
 * less leaves the plain label.
 */
package com.bd.mobogame.im.ui.chat;

import app.resources.AppResources;

class GameEntryCountUpdater implements Runnable {
    final GameEntryCountLoader loader;
    final int count;

    GameEntryCountUpdater(GameEntryCountLoader gameEntryCountLoader, int count) {
        this.loader = gameEntryCountLoader;
        this.count = count;
    }

    public void run() {
        if (!loader.fragment.destroyed) {
            String text = loader.fragment.getString(AppResources.StringIds.im_create_game);
            if (this.count > 0) {
                text = text + " (" + this.count + ") ";
            }
            loader.fragment.createGameButton.setText(text);
        }
    }
}
