/*
 * STAND-IN (services): plain stand-in of the LoopMe SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One interstitial per app key. load() makes a placeholder ready and reports it on the main thread, as the SDK
 * does (without an app key nothing loads); show() plays it through at once: shown, reached end, hidden.
 */
public class LoopMeInterstitial {

    public interface Listener {
        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);
    }

    private static final Map<String, LoopMeInterstitial> INSTANCES = new HashMap<>();

    private final String appKey;
    private Listener listener;
    private boolean ready;
    private boolean showing;

    private LoopMeInterstitial(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized LoopMeInterstitial getInstance(String appKey, Context context) {
        LoopMeInterstitial i = INSTANCES.get(appKey);
        if (i == null) {
            i = new LoopMeInterstitial(appKey);
            INSTANCES.put(appKey, i);
        }
        return i;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ready || showing || listener == null || appKey == null || appKey.isEmpty()) {
            return; // without an app key nothing loads
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || ready) {
                    return;
                }
                ready = true;
                listener.onLoopMeInterstitialLoadSuccess(LoopMeInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        showing = true;
        listener.onLoopMeInterstitialShow(this);
        listener.onLoopMeInterstitialVideoDidReachEnd(this);
        showing = false;
        listener.onLoopMeInterstitialHide(this);
    }

    public void destroy() {
        ready = false;
        listener = null;
        synchronized (LoopMeInterstitial.class) {
            INSTANCES.remove(appKey);
        }
    }
}
