/*
 * STAND-IN (services): plain stand-in of the Vungle publisher SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd(boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdUnavailable(String message);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
