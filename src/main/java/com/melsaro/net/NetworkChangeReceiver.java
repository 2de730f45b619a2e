/*
 * Process-wide receiver that forwards connectivity changes to registered listeners. It registers
 * itself with the application context when the first listener arrives and unregisters when the
 * last one leaves or destroy is called.
 */
package com.melsaro.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.LinkedList;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "NetworkObserver";
    /**
     * Null until getOrCreate runs and again after destroy; getInstance can return null.
     */
    private static NetworkChangeReceiver instance;

    public interface ConnectivityListener {
        void onNetworkAvailable();
        void onNetworkUnavailable();
    }

    private Context context;
    private volatile boolean skipNext = false;
    private LinkedList<ConnectivityListener> listeners = new LinkedList<ConnectivityListener>();

    private NetworkChangeReceiver(Context c) {
        // The application context is kept so the singleton does not hold an Activity.
        context = c.getApplicationContext();
    }

    public static NetworkChangeReceiver getInstance() {
        return instance;
    }

    /**
     * The Context passed on later calls is ignored once an instance exists.
     */
    public static synchronized NetworkChangeReceiver getOrCreate(Context c) {
        if (instance == null)
            instance = new NetworkChangeReceiver(c);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.unregisterSelf();
            instance = null;
        }
    }

    public synchronized void addListener(ConnectivityListener l) {
        // Registration happens before the add, so it is keyed on the list going from empty to one
        // listener.
        if (listeners.isEmpty())
            registerSelf();
        // indexOf uses equals, so adding the same listener twice keeps one entry.
        if (listeners.indexOf(l) == -1)
            listeners.add(l);
    }

    public synchronized void removeListener(ConnectivityListener l) {
        // Unregisters only if this call actually removed an entry and left the list empty.
        if (listeners.remove(l))
            if (listeners.isEmpty())
                unregisterSelf();
    }

    private void registerSelf() {
    	Log.d(LOG_TAG, "Register Self");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // the first broadcast received after registering is ignored
        skipNext = true;
        context.registerReceiver(this, filter);
    }

    private void unregisterSelf() {
    	Log.d(LOG_TAG, "Unregister Self");
        try {
            // destroy can reach here with no listeners and so no registration; the catch absorbs
            // the failure Android raises for an unregistered receiver.
            context.unregisterReceiver(this);
        } catch (Exception e) {
        	Log.e(LOG_TAG, "Unregister Self Exception!");
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with add and remove, so the list is not changed while it is iterated.
     */
    private synchronized void notifyListeners(boolean enabled) {
        for (ConnectivityListener l : listeners)
            if (enabled)
                l.onNetworkAvailable();
            else
                l.onNetworkUnavailable();
    }

    @Override
    public void onReceive(Context c, Intent i) {
        if (i.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (skipNext) {
                skipNext = false;
            } else {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Counts as connected only when an active network exists and reports available.
                boolean connected = activeNetwork != null && activeNetwork.isAvailable();
                if (connected) {
                	Log.d(LOG_TAG, "network enabled");
                	notifyListeners(true);
                } else {
                	Log.d(LOG_TAG, "network disabled");
                	notifyListeners(false);
                }
            }
        }
    }
}
