/*
 * Turns take-in events from the EventBus into changes on the request list, on the main thread.
 * Single requests are parsed and inserted at the top, a full list replaces the contents, and
 * expiry and permit events mark rows expired or remove them by uid. The listener is called after
 * inserts, removals and clears, but not when rows are only marked expired. startListen must be
 * called for any event to arrive, and stopListen ends delivery.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.text.TextUtils;
import android.util.Log;

import app.events2.PacketFormats.MessageReadEvent2;
import app.events2.PacketFormats.PermitListEvent;
import app.events2.PacketFormats.RequestsExpiredEvent;
import app.events2.PacketFormats.TakeInRequestEvent;
import app.events2.PacketFormats.TakeInRequestsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeInRequestObserver {

    private static final String TAG = "AddInRequestObserver";

    /**
     * The list is changed directly; here it is the adapter, so each change also updates the UI.
     */
    private final TakeInRequestList list;

    private ObserverListener listener;

    public TakeInRequestObserver(TakeInRequestList list) {
        this.list = list;
    }

    public void setListener(ObserverListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // The check makes repeated startListen calls safe, since registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Log.d(TAG, "startListen: registered");
        }
    }

    public void stopListen() {
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "stopListen: unregistered");
    }

    public void removeExpiredAndNotify() {
        list.removeExpired();
        notifyListener();
    }

    public void clearAndNotify() {
        list.clear();
        notifyListener();
    }

    public int getRequestCount() {
        return list.getItemCount();
    }

    private void addRequest(JSONObject json) {
        // Invalid requests are dropped without notifying the listener.
        TakeInRequest r = TakeInRequest.fromJson(json);
        if (r != null) {
            // Inserting at 0 keeps the newest request first.
            list.insert(0, r);
            notifyListener();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRequest(TakeInRequestEvent event) {
        Log.d(TAG, "onMessage: user take in request come.");
        JSONObject json = null;
        try {
            // The event's payload is a JSON object; unparsable data is logged and ignored.
            json = new JSONObject(event.field130);
        } catch(JSONException e) {
            Log.e(TAG, "onMessage: data Error " + event.field130);
            return;
        }

        addRequest(json);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRequests(TakeInRequestsEvent event) {
        Log.d(TAG, "onMessage: user take in requests come.");
        // The list is cleared first, so after a parse error it stays empty or holds only the
        // entries parsed before the error.
        list.clear();

        JSONArray reqList = null;
        try {
            reqList = new JSONArray(event.field130);
            // Walks the array backwards and inserts each entry at 0, which keeps array order.
            // Example: [A, B, C] inserts C, then B, then A, giving A, B, C. Each insert calls the
            // listener once.
            for (int i = reqList.length() - 1; i >= 0; --i) {
                addRequest(reqList.getJSONObject(i));
            }
        } catch(JSONException e) {
            Log.e(TAG, "onMessage: data Error " + event.field130);
        }

        // Called even after an error, so the listener sees the cleared list.
        notifyListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestsExpired(RequestsExpiredEvent event) {
        // The payload is uids joined by the separator; each matching row is marked expired, the
        // count stays the same and the listener is not called.
        if (!TextUtils.isEmpty(event.field130)) {
            list.markExpired(event.field130.split(TakeInRequest.SEPARATOR));
        }

        Log.d(TAG, "onMessage: user take in request " + event.field130 + " expired");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRead(MessageReadEvent2 event) {
        Log.d(TAG, "onMessage: message read return.");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermitList(PermitListEvent event) {
        // field130 holds uids already answered, which are removed; field131 holds uids marked
        // expired.
        if (!TextUtils.isEmpty(event.field130)) {
            list.removeByUids(event.field130.split(TakeInRequest.SEPARATOR));
            notifyListener();
        }

        if (!TextUtils.isEmpty(event.field131)) {
            list.markExpired(event.field131.split(TakeInRequest.SEPARATOR));
        }

        Log.d(TAG, "onMessage: permit list return.");
    }

    /**
     * Passes this observer so the listener can read getRequestCount.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    public interface ObserverListener {
        void onChanged(TakeInRequestObserver observer);
    }
}
