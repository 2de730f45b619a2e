/*
 * Same game-room bubble as GameMessageItem, inflated from the receive-side layout instead.
 */
package app.chat.message;

import app.resources.AppResources;

public class GameMessageRecvItem extends GameMessageItem {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.chat_game_msg_recv;
    }
}
