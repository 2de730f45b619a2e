/*
 * Runnable that handles one FingerprintEvent and does nothing unless eventId is 13. For such an
 * event, it stores the finger index on the b_2 object reached through a, and also the image
 * quality feedback when eventStatus is 12. It then calls c.a with a value derived from eventStatus
 * and calls c.c(), and resets the stored fields before making further calls on b_2.
 */
package com.samsung.android.sdk.pass;

import com.samsung.android.fingerprint.FingerprintEvent;

final class g_2 implements Runnable {

    private b_2.e_2 a;
    private final FingerprintEvent b;
    private final b_2.a_2 c;

    g_2(b_2.e_2 identifyHolder, FingerprintEvent fingerprintEvent, b_2.a_2 identifyListener) {
        this.a = identifyHolder;
        this.b = fingerprintEvent;
        this.c = identifyListener;
    }

    @Override
    public final void run() {
        if (this.b.eventId != 13) {
            return;
        }

        // p and q are set just before c is called and reset right after, so they hold these values
        // only for the duration of those calls.
        this.a.c.p = this.b.getFingerIndex();
        if (this.b.eventStatus == 12) {
            this.a.c.q = this.b.getImageQualityFeedback();
        }

        b_2.a_2 identifyListener = this.c;
        b_2 identifier = this.a.c;
        identifyListener.a(b_2.access$5600(this.b.eventStatus));
        this.c.c();

        // The reset values are -1 and null.
        this.a.c.p = -1;
        this.a.c.q = null;

        if (this.a.c.H != null) {
            b_2.access$6800(this.a.c);
        }
        if (!this.a.c.C) {
            b_2.access$5900(this.a.c);

            // A SecurityException from this call is replaced by one whose message names the
            // permission it requires.
            try {
                b_2.access$5700(this.a.c, "IdentifyListener.onFinished");
            } catch (SecurityException e) {
                throw new SecurityException("com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission is required.");
            }

        }
    }
}
