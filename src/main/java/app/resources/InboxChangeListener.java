package app.resources;

import android.util.Log;

import java.util.List;

import types.AddresseeType;
import types.ConversationType;
import app.listener.ConversationListener;
import app.model.ContentInfo;
import app.model.Conversation;

/**
 * 收件箱中的消息内容变化的回调接口
 */
class InboxChangeListener implements ConversationListener {

    private static final String TAG = "IMChatManager";

    final ImChatManager manager;

    InboxChangeListener(ImChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConversationUpdated(AddresseeType type, String addresseeID,
                                      ConversationType conversationType) {
    }

    @Override
    public void onContentReceived(ContentInfo message) {
    }

    /**
     * Only the "loaded" event refreshes listeners; conversation updates and content arrivals are
     * ignored here.
     */
    @Override
    public void onConversationsLoaded(List<Conversation> conversations) {

        Log.i(TAG, "onIMInboxEntryChanged called");
        // Runs synchronously on the thread that delivers this SDK callback.
        this.manager.notifyInboxUpdated();
    }

}
