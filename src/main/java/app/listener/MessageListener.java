package app.listener;

import app.model.Message2;

import java.util.List;

/**
 * onMessageWithIds delivers a message together with its list of transIds.
 */
public interface MessageListener {
    public void onMessageReceived(Message2 message);
    public void onMessageWithIds(Message2 message, List<String> transIds);
}
