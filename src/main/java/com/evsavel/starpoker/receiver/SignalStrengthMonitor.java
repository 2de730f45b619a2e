/*
 * Reports a single signal level to a listener. The level comes from Wi-Fi RSSI while Wi-Fi is the
 * active network and from the cellular signal otherwise, with -1 meaning no network or an unknown
 * strength. start() registers one broadcast receiver for RSSI and connectivity changes and
 * subscribes a phone state listener, and stop() undoes both. The inner receiver's wifiActive flag
 * is the switch they share: connectivity changes set it, Wi-Fi reports run only while it is true,
 * and cellular reports run only while it is false.
 */
package com.evsavel.starpoker.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class SignalStrengthMonitor {

    private Context appContext;

    /**
     * This one receiver owns both broadcast registrations and the phone state listener, so start()
     * and stop() only delegate to it.
     */
    private NetworkStateReceiver wifiReceiver = new NetworkStateReceiver();

    /**
     * Number of buckets handed to the Wi-Fi level calculation, also used to scale the cellular
     * readings.
     */
    private int signalLevelCount;

    private SignalLevelListener listener;

    public SignalStrengthMonitor(Context context, int signalLevelCount) {
        this.appContext = context.getApplicationContext();
        this.signalLevelCount = signalLevelCount;
    }

    public void setListener(SignalLevelListener listener) {
        this.listener = listener;
    }

    public void start() {
        wifiReceiver.startMonitoring();
    }

    public void stop() {
        wifiReceiver.stopMonitoring();
    }

    private class NetworkStateReceiver extends BroadcastReceiver {
        /**
         * Starts true so the refresh in startMonitoring reports a Wi-Fi level before the first
         * connectivity broadcast arrives.
         */
        private boolean wifiActive = true;

        private SignalStrengthListener phoneListener = new SignalStrengthListener();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                reportWifiLevel();
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                handleConnectivityChange();
            }
        }

        public void refresh() {
            if (wifiActive) {
                reportWifiLevel();
            }
        }

        private void reportWifiLevel() {
            if (wifiActive) {
                final WifiManager wifiManager = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // calculateSignalLevel maps the RSSI into signalLevelCount buckets numbered from
                // zero.
                int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), signalLevelCount);
                if (listener != null) {
                    listener.onSignalLevelChanged(signalLevel);
                }
            }
        }

        private void handleConnectivityChange() {
            final ConnectivityManager connManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connManager.getActiveNetworkInfo();
            // A missing or unavailable network reports -1. An active network that is neither
            // mobile nor Wi-Fi leaves wifiActive unchanged and reports nothing.
            if (netInfo != null && netInfo.isAvailable()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    this.onMobileConnected();
                } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    this.onWifiConnected();
                }
            } else {
                this.reportNoSignal();
            }
        }

        private void reportNoSignal() {
            if (listener != null) {
                listener.onSignalLevelChanged(-1);
            }
        }

        private void onWifiConnected() {
            this.wifiActive = true;
            reportWifiLevel();
        }

        private void onMobileConnected() {
            // This only clears the flag. The next cellular level arrives later through
            // SignalStrengthListener.
            this.wifiActive = false;
        }

        private void startMonitoring() {
            // The same receiver is registered under two filters, and the single unregisterReceiver
            // call in stopMonitoring removes both.
            appContext.registerReceiver(this, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
            appContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            phoneListener.startListening();
            refresh();
        }

        private void stopMonitoring() {
            try {
                appContext.unregisterReceiver(this);
            } catch (Exception e) {
            }
            phoneListener.stopListening();
        }

        private class SignalStrengthListener extends PhoneStateListener {

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // Cellular readings are dropped while Wi-Fi is active so they cannot overwrite the
                // Wi-Fi level.
                if (listener != null && !wifiActive) {
                    // From API 23 the platform's 0 to 4 level is used. Older versions fall back to
                    // the raw GSM ASU value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        reportSignalLevel(signalStrength);
                        return;
                    }
                    reportGsmLevel(signalStrength);
                }
            }

            private void reportGsmLevel(SignalStrength signalStrength) {
                int asu = signalStrength.getGsmSignalStrength();
                // 99 means the GSM signal strength is unknown
                if (asu == 99) {
                    listener.onSignalLevelChanged(-1);
                } else {
                    // ASU 0 to 31 is scaled linearly, so with signalLevelCount 5 and asu 20 the
                    // result is 5*20/31 = 3, and asu 31 gives 5.
                    listener.onSignalLevelChanged(signalLevelCount * asu / 31);
                }
            }

            @TargetApi(23)
            private void reportSignalLevel(SignalStrength signalStrength) {
                // With signalLevelCount 5, getLevel 2 gives 5*2/4 = 2 and getLevel 4 gives 5.
                listener.onSignalLevelChanged(signalLevelCount * signalStrength.getLevel() / 4);
            }

            private void setListenEvents(int what) {
                try {
                    TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // The same call both subscribes and unsubscribes, depending on the events
                    // mask. Any exception is printed rather than thrown, so start and stop carry
                    // on.
                    tm.listen(this, what);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void startListening() {
                setListenEvents(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }

            public void stopListening() {
                setListenEvents(PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    public interface SignalLevelListener {
        void onSignalLevelChanged(int signalStrength);
    }
}
