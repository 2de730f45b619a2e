/*
 * Callbacks for conversation events: the loaded conversation list, a change to one conversation
 * named by addressee type and id, and received content.
 */
package app.listener;

import app.model.ContentInfo;
import app.model.Conversation;

import types.AddresseeType;
import types.ConversationType;

import java.util.List;

public interface ConversationListener {
    public void onConversationsLoaded(List<Conversation> conversations);
    public void onConversationUpdated(AddresseeType addresseeType, String addresseeID, ConversationType type);
    public void onContentReceived(ContentInfo info);
}
