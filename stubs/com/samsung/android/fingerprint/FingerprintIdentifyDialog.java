/*
 * STAND-IN (services): plain stand-in of the Samsung fingerprint API types named by fingerprint/FingerprintApi
 * (types only; there is no fingerprint hardware or service here).
 */
package com.samsung.android.fingerprint;

public class FingerprintIdentifyDialog {
    public interface FingerprintListener {
        void onEvent(FingerprintEvent event);
    }
}
