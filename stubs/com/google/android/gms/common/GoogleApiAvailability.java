/*
 * STAND-IN (services): plain stand-in of Google Play services' availability check, written from this app's
 * calls (PluginGooglePlayBilling); it answers that the services are present. Billing itself answers unpaid
 * (com.evmerio.payplugin.google_play_billing.IabHelper finds no billing service).
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return context == null ? ConnectionResult.SERVICE_MISSING : ConnectionResult.SUCCESS;
    }
}
