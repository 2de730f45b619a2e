/*
 * Callbacks for a received message, either alone or together with a list of transIds.
 */
package app.listener;

import app.model.IMMessage;

import java.util.List;

public interface MessageListener {
    public void onMessageReceived(IMMessage message);
    public void onMessageWithIds(IMMessage message, List<String> transIds);
}
