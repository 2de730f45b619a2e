package app.resources;

import app.enums.ConnectionState;
import app.resources.ImChatManager.UserStatusListener;
import chat.ChatSession;

class UserStatusNotifier implements Runnable {

    final ConnectionState status;

    final ImChatManager manager;

    UserStatusNotifier(ImChatManager manager, ConnectionState status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public void run() {

        // Sessions get the status before connection listeners. The live lists are iterated, so a
        // callback must not add or remove from them, or ArrayList throws.
        for (ChatSession i : manager.chats) {
            i.onUserStatusChanged(status);
        }

        for (UserStatusListener i : manager.connectionListeners) {
            i.onUserStatusChanged(status);
        }

    }

}
