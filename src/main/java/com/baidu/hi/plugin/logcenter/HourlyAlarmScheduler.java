/*
 * Schedules an hourly repeating broadcast through AlarmManager, using the action and package taken
 * from an ActionConfiguration. A null argument is logged and the call skipped.
 */
package com.baidu.hi.plugin.logcenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class HourlyAlarmScheduler {

    /**
     * Holds the PendingIntent from the latest call. Each call overwrites it.
     */
    private static PendingIntent pendingAlarmIntent;

    public static void scheduleHourlyAlarm(Context context, ActionConfiguration configuration) {
        if (context == null) {
            Logger.logError("Can not schedule hourly alarm because context is null");
            return;
        }
        if (configuration == null) {
            Logger.logError("Can not schedule hourly alarm because actionConfiguration is null");
            return;
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent();
        alarmIntent.setAction(configuration.hourlyAlarmAction);
        alarmIntent.setPackage(configuration.packageName);

        // Request code 0 with the same action and package yields a matching PendingIntent, so a
        // repeat call replaces the earlier alarm rather than adding a second one.
        pendingAlarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The first alarm fires one hour from now, then every 3,600,000 ms on the elapsed clock.
        // That clock keeps counting during sleep, and the alarm wakes the device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                (SystemClock.elapsedRealtime() + LogCenterConstants.HOUR_MILLIS),
                LogCenterConstants.HOUR_MILLIS,
                pendingAlarmIntent);

        Logger.log("Alarmer: Start to repeat alarm. Action " + configuration.hourlyAlarmAction);
    }
}
