/*
 * Omaha game-room message row that differs from its parent only by using the received-message
 * layout.
 */
package app.chat.message;

import app.resources.AppResources;

public class OmahaGameRecvItem extends OmahaGameMessageItem {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.chat_game_msg_recv;
    }
}
