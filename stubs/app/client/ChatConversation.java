// Stand-in for the chat SDK (IM Plus, vendor code not available): one conversation. Sending stores the message
// (im_msg through IMMessageDBUtil), uploads its files and relays it through the stand-in chat server, then stores
// the server's sequence and time; history pages come from the same table, oldest first.
package app.client;

import com.baidu.im.frame.pb.ProSendMsg;
import com.baidu.imc.impl.im.message.BDHiIMMessage;
import com.baidu.imc.impl.im.message.OneMsgConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.history.HistoryListener;
import app.history.PagedResult;
import app.listener.MessageListener;
import app.messaging.MessageIdGenerator;
import app.model.IMMessage;
import app.model.WritableMessage;
import app.model.WritableRichMessage;
import content.MessageContent;
import content.TransferContent;
import im.db.IMMessageDBUtil;
import types.AddresseeType;
import types.MessageStatus;

/**
 * Keeps one addressee's chat state for ImpClient. Messages queued by addMessage go out only on
 * flush. sendMessage does nothing unless the client has both a message table and a token;
 * otherwise it posts the message to the listener as SENDING, runs uploads and the relay on the
 * client's single worker thread, and finishes on the main thread, where the listener gets the
 * stored ID. The active flag, set by activate and cleared by deactivate or close, is read by the
 * client to decide whether a relayed message counts as unread. close also drops the listener, so
 * later sends and receipts reach no one.
 */
public class ChatConversation {

    private final ImpClient client;
    private final AddresseeType type;
    private final String addresseeId;
    private final List<WritableMessage> pending = new ArrayList<WritableMessage>();
    private MessageListener listener;
    volatile boolean active;

    ChatConversation(ImpClient client, AddresseeType type, String addresseeId) {
        this.client = client;
        this.type = type;
        this.addresseeId = addresseeId;
    }

    public void init() {
    }

    /** A group conversation joins the group's relay on the server. */
    public void start() {
        if (type != AddresseeType.GROUP) {
            return;
        }
        final String token = client.token;
        client.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    client.link.join(token, addresseeId);
                } catch (IOException e) {
                    android.util.Log.w("IMPlus", "join " + addresseeId + ": " + e);
                }
            }
        });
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
        final BDHiIMMessage m = (BDHiIMMessage) message;
        final IMMessageDBUtil store = client.messages();
        final String token = client.token;
        if (store == null || token == null) {
            return;
        }
        if (m.getAddresserID() == null || m.getAddresserID().length() == 0) {
            m.setAddresserID(client.getSavedUserId());
        }
        m.setAddresseeType(type);
        m.setAddresseeID(addresseeId);
        m.setClientMessageID(MessageIdGenerator.getInstance().nextId());
        m.setSendTime(System.currentTimeMillis());
        m.setServerTime(m.getSendTime());
        m.setStatus(MessageStatus.SENDING);
        m.setBody(OneMsgConverter.toOneMsg(m).toByteArray());
        m.setMessageID(store.saveMessage(m));
        client.getInbox().record(m, addresseeId, false);
        // The conversation's listener sees the outgoing message at once (SENDING), then its status change.
        client.main.post(new Runnable() {
            @Override
            public void run() {
                received(m);
            }
        });
        client.worker.execute(new Runnable() {
            @Override
            public void run() {
                ProSendMsg.SendMsgRsp rsp = null;
                try {
                    for (MessageContent c : m.getMessageContentList()) {
                        if (c instanceof TransferContent) {
                            upload(token, (TransferContent) c);
                        }
                    }
                    rsp = client.link.send(token, OneMsgConverter.toOneMsg(m));
                } catch (IOException e) {
                    android.util.Log.w("IMPlus", "send: " + e);
                }
                final ProSendMsg.SendMsgRsp result = rsp;
                client.main.post(new Runnable() {
                    @Override
                    public void run() {
                        sent(store, m, result);
                    }
                });
            }
        });
    }

    private void upload(String token, TransferContent c) throws IOException {
        if (c.getFileId().length() > 0 || c.getLocalResource() == null) {
            return;
        }
        try {
            String id = client.link.upload(token, c.getLocalResource(), c.getFileName());
            c.uploaded(id, client.link.fileUrl(id), (int) new java.io.File(c.getLocalResource()).length(), null);
        } catch (IOException e) {
            c.uploaded(null, null, 0, e.toString());
            throw e;
        }
    }

    private void sent(IMMessageDBUtil store, BDHiIMMessage m, ProSendMsg.SendMsgRsp rsp) {
        if (rsp == null) {
            m.setStatus(MessageStatus.FAILED);
        } else {
            m.setStatus(MessageStatus.SENT);
            m.setMsgSeq(rsp.getSeq());
            m.setServerTime(rsp.getServerTime());
            m.setPreviousMsgID(rsp.getPreviousSeq());
        }
        m.setBody(OneMsgConverter.toOneMsg(m).toByteArray());
        store.saveMessage(m);
        client.getInbox().record(m, addresseeId, false);
        MessageListener l = listener;
        if (l != null) {
            l.onMessageWithIds(m, Collections.singletonList(Long.toString(m.getMessageID())));
        }
    }

    /** A relayed message of this conversation (main thread). */
    void received(BDHiIMMessage m) {
        MessageListener l = listener;
        if (l != null) {
            l.onMessageReceived(m);
        }
    }

    public void deleteMessage(long messageId) {
        IMMessageDBUtil store = client.messages();
        if (store != null) {
            store.markIneffective(messageId);
        }
    }

    /** The count messages just before beforeId (the latest when beforeId is 0 or less), oldest first. */
    public void loadHistory(long beforeId, int count, int timeoutMs, HistoryListener<IMMessage> callback) {
        IMMessageDBUtil store = client.messages();
        List<IMMessage> page = new ArrayList<IMMessage>();
        if (store != null) {
            long before = 0;
            boolean known = true;
            if (beforeId > 0) {
                BDHiIMMessage cursor = store.findMessage(type, addresseeId, beforeId);
                known = cursor != null;
                before = known ? cursor.getServerTime() : 0;
            }
            if (known) {
                page.addAll(store.getMessagesBefore(type, addresseeId, before, count));
            }
        }
        callback.onHistoryLoaded(new PagedResult<IMMessage>(page), null);
    }

    /** Clears the history (its messages are marked ineffective). */
    public void clear() {
        IMMessageDBUtil store = client.messages();
        if (store != null) {
            store.markConversationIneffective(type, addresseeId);
        }
    }

    public void activate() {
        active = true;
        client.getInbox().markRead(type, addresseeId);
    }

    public void deactivate() {
        active = false;
    }

    public void close() {
        active = false;
        listener = null;
    }

    public void release() {
        close();
    }
}
