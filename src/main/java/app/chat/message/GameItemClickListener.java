/*
 * Forwards clicks on a game-room message view to that item's openRoom, which posts the room id.
 */
package app.chat.message;

import android.view.View;

class GameItemClickListener implements View.OnClickListener {
    final GameMessageItem item;

    GameItemClickListener(GameMessageItem item) {
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        item.openRoom();
    }
}
