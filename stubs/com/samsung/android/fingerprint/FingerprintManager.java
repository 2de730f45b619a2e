/*
 * STAND-IN (services): plain stand-in of the Samsung fingerprint API types named by fingerprint/FingerprintApi
 * (types only; there is no fingerprint hardware or service here).
 */
package com.samsung.android.fingerprint;

public class FingerprintManager {
    public interface EnrollFinishListener {
        void onEnrollFinish();
    }
}
