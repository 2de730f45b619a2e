/*
 * Fires a callback when a system time tick or clock change shows that the epoch day differs from
 * the one last seen. register records the starting time, so it must be called before ticks are
 * expected to be compared.
 */
package com.evsavel.logdumper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听时间变化
 */
public class DateChangeListener extends BroadcastReceiver {
    public interface DateChangeCallback {
        void onDateChanged();
    }

    private long lastTimeMillis = 0;
    private DateChangeCallback listener = null;

    public void setListener(DateChangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkDateChanged();
    }

    public void register(Context context) {
        lastTimeMillis = System.currentTimeMillis();
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_CHANGED));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    private void checkDateChanged() {
        long curMillis = System.currentTimeMillis();
        // Integer division by the milliseconds in a day gives whole days since the epoch, so the
        // boundary falls at UTC midnight, not at local midnight.
        long lastDay = (lastTimeMillis / 1000 / 3600 / 24);
        long today = (curMillis / 1000 / 3600 / 24);
        //截取到日，当时间不在同一天的时候（并不一定时大于一天）也会回调函数
        if (lastDay != today) {
            if (listener != null) {
                // The stored time only moves forward when a listener is set, so a day change seen
                // before setListener is still reported on the first tick after it.
                lastTimeMillis = curMillis;
                listener.onDateChanged();
            }
        }
    }
}
