/*
 * Keeps an in-memory map of messages and notifies registered PairCallback listeners.
 * handleMessageJson parses a payload, either replacing or merging into the map, then dispatches
 * TYPE_COUNT with the new size. notifyReset sends TYPE_RESET to listeners without touching the
 * map. getInstance returns the one shared instance.
 */
package com.bd.mobogame.im.ui.message;

import android.content.Context;

import app.util.LogUtil;
import app.util.PairCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MessageManager {

    public static final int TYPE_RESET = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_COUNT = 3;
    public static final int TYPE_READ = 4;
    public static final int TYPE_DELETE = 5;
    public static final int TYPE_CLEAR = 6;

    private static final String TAG = "MessageManager";

    private static final String KEY_TYPE = "type";
    private static final String KEY_COUNT = "count";
    private static final String KEY_DATA_LIST = "dataList";

    private static volatile MessageManager instance;

    /**
     * Double-checked locking: volatile makes the instance built by one thread visible to others,
     * and the second null check stops two racing callers from building two. Only the first
     * caller's context is used.
     */
    public static MessageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by MessageItem.msgId, so an item whose id repeats replaces the earlier one.
     */
    private HashMap<String, MessageItem> messages = new HashMap<>();
    private List<PairCallback<Integer, Object>> listeners = new ArrayList<>();
    private Context appContext;

    public MessageManager(Context context) {
        // Stores the application context instead of the caller's, so the long-lived instance holds
        // no activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * listener must be non-null, because toString is called on it for the log line before it is
     * stored.
     */
    public void register(PairCallback<Integer, Object> listener) {
        LogUtil.debug(TAG, "register: " + listener.toString());
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void unregister(PairCallback<Integer, Object> listener) {
        LogUtil.debug(TAG, "unRegister: " + listener.toString());
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Calls each listener in registration order on the calling thread.
     */
    private void dispatch(int type, Object data) {
        PairCallback<Integer, Object> listener;
        if (listeners != null) {
            for (Iterator<PairCallback<Integer, Object>> iterator = listeners.iterator(); iterator.hasNext();) {
                listener = iterator.next();
                listener.accept(type, data);
            }
        }
    }

    public void reset() {
    }

    public void notifyReset() {
        PairCallback<Integer, Object> listener;
        if (listeners != null) {
            for (Iterator<PairCallback<Integer, Object>> iterator = listeners.iterator(); iterator.hasNext();) {
                listener = iterator.next();
                listener.accept(TYPE_RESET, "");
                LogUtil.debug(TAG, listener.toString());
            }
        }
    }

    public void markRead(String msgId) {
    }

    public void handleMessageJson(String json) {
        LogUtil.debug("MessageManager", "message: " + json);
        if (json == null) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(json);
            List<MessageItem> list = MessageItem.parseList(obj.optJSONArray(KEY_DATA_LIST));

            // A payload with no dataList or an empty one returns without any change or dispatch,
            // so a reset that carries no items leaves the map as it was.
            if (list == null || list.isEmpty()) {
                return;
            }
            // Example: with ids a and b stored, type 2 carrying b and c leaves a, b, c and
            // dispatches 3; type 1 carrying c clears first and dispatches 1.
            if (obj.optInt(KEY_TYPE) == TYPE_RESET) {
                messages.clear();
            }
            for (MessageItem item : list) {
                messages.put(item.msgId, item);
            }
            this.dispatch(TYPE_COUNT, messages.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleMsgRead() {
        LogUtil.debug(TAG, "handleMsgRead");
    }
}
