/*
 * STAND-IN (services): plain stand-in of the Tapjoy SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.tapjoy;

import android.content.Context;

/**
 * Connected after requestTapjoyConnect with an app id. Points start at 0 and no offer is ever completed, so
 * nothing is earned; a full-screen "ad" is a placeholder that shows nothing.
 */
public class TapjoyConnect {
    private static TapjoyConnect instance;

    private final String appId;
    private TapjoyEarnedPointsNotifier earnedNotifier;
    private int points;
    private boolean fullScreenAdReady;

    private TapjoyConnect(String appId) {
        this.appId = appId;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        instance = (appId == null || appId.isEmpty()) ? null : new TapjoyConnect(appId);
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        earnedNotifier = notifier;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints("points", points);
    }

    public void getFullScreenAdWithCurrencyID(String currencyId, TapjoyFullScreenAdNotifier notifier) {
        fullScreenAdReady = true;
        notifier.getFullScreenAdResponse();
    }

    public void showFullScreenAd() {
        fullScreenAdReady = false;
    }

    public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector, TapjoyOffersNotifier notifier) {
        if (currencyId == null || currencyId.isEmpty()) {
            notifier.getOffersResponseFailed("No currency id");
        } else {
            notifier.getOffersResponse();
        }
    }
}
