/*
 * STAND-IN (services): plain stand-in of the Vungle publisher SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** playAd() plays a zero-length placeholder after init with an app id; otherwise reports it unavailable. */
public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<>();
    private String appId;
    private boolean paused;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        for (EventListener l : eventListeners) {
            listeners.add(l);
        }
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void playAd() {
        for (EventListener l : new ArrayList<>(listeners)) {
            if (appId == null || appId.isEmpty() || paused) {
                l.onAdUnavailable("No ad available");
            } else {
                l.onAdStart();
                l.onVideoView(true, 0, 0);
                l.onAdEnd(false);
            }
        }
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }
}
