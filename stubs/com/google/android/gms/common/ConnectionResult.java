/*
 * STAND-IN (services): plain stand-in of Google Play services' availability check, written from this app's
 * calls (PluginGooglePlayBilling); it answers that the services are present. Billing itself answers unpaid
 * (com.evmerio.payplugin.google_play_billing.IabHelper finds no billing service).
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
