// Stand-in for the chat SDK (IM Plus, vendor code not available): one conversation. There is no chat server here:
// sent messages are kept in this process's history and inbox; nothing arrives from others.
package app.client;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryListener;
import app.history.PagedResult;
import app.listener.MessageListener;
import app.model.Message2;
import app.model.WritableMessage;
import app.model.WritableRichMessage;
import com.baidu.imc.impl.im.message.BDHiIMVoiceMessage;
import types.AddresseeType;
import types.MessageStatus;

public class ChatConversation {

    private final ImpClient client;
    private final AddresseeType type;
    private final String addresseeId;
    private final List<LocalMessage> history = new ArrayList<LocalMessage>();
    private final List<WritableMessage> pending = new ArrayList<WritableMessage>();
    private MessageListener listener;
    private boolean active;

    ChatConversation(ImpClient client, AddresseeType type, String addresseeId) {
        this.client = client;
        this.type = type;
        this.addresseeId = addresseeId;
    }

    public void init() {
    }

    public void start() {
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public synchronized void addMessage(WritableRichMessage message) {
        pending.add(message);
    }

    public void flush() {
        List<WritableMessage> out;
        synchronized (this) {
            out = new ArrayList<WritableMessage>(pending);
            pending.clear();
        }
        for (WritableMessage m : out) {
            sendMessage(m);
        }
    }

    public void sendMessage(WritableMessage message) {
        LocalMessage m = (LocalMessage) message;
        synchronized (this) {
            m.messageId = client.nextMessageId();
            m.sendTime = System.currentTimeMillis();
            if (m.addresserId == null || m.addresserId.isEmpty()) {
                m.addresserId = client.getSavedUserId();
            }
            m.addresseeType = type;
            m.addresseeId = addresseeId;
            m.status = MessageStatus.SENT;
            history.add(m);
        }
        if (m instanceof BDHiIMVoiceMessage && ((BDHiIMVoiceMessage) m).getVoice() != null) {
            ((BDHiIMVoiceMessage) m).getVoice().upload();
        }
        client.getInbox().record(m, addresseeId, false);
    }

    public synchronized void deleteMessage(long messageId) {
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).messageId == messageId) {
                history.remove(i);
                return;
            }
        }
    }

    /** The count messages just before beforeId (all the latest when beforeId is 0 or less), oldest first. */
    public void loadHistory(long beforeId, int count, int timeoutMs, HistoryListener<Message2> callback) {
        List<Message2> page = new ArrayList<Message2>();
        synchronized (this) {
            int end = history.size();
            if (beforeId > 0) {
                end = 0;
                while (end < history.size() && history.get(end).messageId < beforeId) {
                    end++;
                }
            }
            for (int i = Math.max(0, end - count); i < end; i++) {
                page.add(history.get(i));
            }
        }
        callback.onHistoryLoaded(new PagedResult<Message2>(page), null);
    }

    public synchronized void clear() {
        history.clear();
    }

    public void activate() {
        active = true;
        client.getInbox().markRead(type, addresseeId);
    }

    public void deactivate() {
        active = false;
    }

    public void close() {
        listener = null;
    }

    public void release() {
        close();
    }
}
