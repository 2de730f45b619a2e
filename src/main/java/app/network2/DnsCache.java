/*
 * Keeps a per-domain IP address in the private "dn_cache" SharedPreferences so later requests can
 * skip a lookup. saveIp writes the address with an expiry five days ahead, getCachedIp returns it
 * only while that expiry is still in the future, and removeIp deletes the entry. One shared
 * instance serves all callers.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class DnsCache {
    static final String TAG = "DNSCache";
    public static final long NANOS_PER_SECOND = 1000000000;
    public static final long NANOS_PER_MINUTE = NANOS_PER_SECOND * 60;
    public static final long NANOS_PER_HOUR = NANOS_PER_MINUTE * 60;
    public static final long NANOS_PER_DAY = NANOS_PER_HOUR * 24;
    /**
     * Five days is 5 × 86,400 s × 10^9 = 432,000,000,000,000 ns.
     */
    public static final long FIVE_DAYS_NANOS = NANOS_PER_DAY * 5;

    private static final DnsCache INSTANCE = new DnsCache();
    private DnsCache() {}
    public static DnsCache getInstance() {
        return INSTANCE;
    }

    public void saveIp(Context context, String domain, String ip) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(ip)) {
            Log.d(TAG, "host or ip empty");
            return;
        }
        // Expiry is wall-clock time in nanoseconds, so it stays comparable across reboots and
        // virtual machine restarts.
        long currentNano = System.currentTimeMillis() * 1000000L;
        // For example, a clock reading of 1,000 ms gives 1,000,000,000 ns, so va is
        // 432,001,000,000,000.
        long va = currentNano + FIVE_DAYS_NANOS;
        SharedPreferences preferences = getPreferences(context);
        // stored as "<ip>_<expiry in wall-clock nanoseconds>"
        String vadomain = ip + "_" + va;
        Log.d(TAG, "put host:"+domain+" ip:" + ip + " value:" + vadomain);
        // commit() writes synchronously, and an existing entry for the same domain is overwritten.
        preferences.edit().putString(domain, vadomain).commit();
    }

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("dn_cache", Context.MODE_PRIVATE);
    }

    public CachedIp getCachedIp(Context context, String domain) {
        String curValue;
        SharedPreferences preferences = getPreferences(context);
        curValue = preferences.getString(domain, "");
        CachedIp cachedIp = null;
        Log.d(TAG, "get:" + curValue);
        if (!TextUtils.isEmpty(curValue)) {
            // A value that does not split into exactly two parts is logged and yields null.
            String[] ipCols = curValue.split("_");
            if (ipCols.length != 2) {
                Log.d(TAG, "invalid data, len not 2, is:" + ipCols.length);
            } else {
                try {
                    // A non-numeric expiry throws NumberFormatException, and an empty address
                    // throws below; both are caught and logged, and the result stays null.
                    long expireAt = Long.parseLong(ipCols[1]);
                    // An expired entry is not removed; it simply yields null until saveIp
                    // overwrites it.
                    if (expireAt > System.currentTimeMillis() * 1000000L) { // 在有效期内， 用ip
                        String ip = ipCols[0];

                        if (TextUtils.isEmpty(ip)) throw new Exception("ip is null");
                        cachedIp = new CachedIp();
                        cachedIp.host = domain;
                        cachedIp.ip = ip;
                        cachedIp.expiresAt = expireAt;
                        Log.d(TAG, "dns cache ip:" + cachedIp.ip + " host:" + domain);
                        return cachedIp;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "exp:" + e.getMessage() );
                }
                Log.d(TAG, "dns cache not found");
            }
        }
        return cachedIp;
    }

    /**
     * Also commits synchronously; removing a domain with no entry changes nothing.
     */
    public void removeIp(Context context, String domain) {

        Log.d(TAG, "delete "+domain);
        getPreferences(context).edit().remove(domain).commit();
    }

    public static class CachedIp {
        public String host;
        public String ip;
        public long expiresAt;
    }
}
