/*
 * STAND-IN (services): plain stand-in of the Google Mobile Ads SDK (AdMob), written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
