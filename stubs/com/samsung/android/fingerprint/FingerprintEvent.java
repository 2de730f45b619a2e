/*
 * STAND-IN (services): plain stand-in of the Samsung fingerprint API types named by fingerprint/FingerprintApi
 * (types only; there is no fingerprint hardware or service here).
 */
package com.samsung.android.fingerprint;

public class FingerprintEvent {
    public int eventId;
    public int eventStatus;
    private int fingerIndex = -1;
    private String imageQualityFeedback;

    public int getFingerIndex() {
        return fingerIndex;
    }

    public String getImageQualityFeedback() {
        return imageQualityFeedback;
    }
}
