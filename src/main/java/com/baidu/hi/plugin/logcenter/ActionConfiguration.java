package com.baidu.hi.plugin.logcenter;

import android.content.Context;

/**
 * The broadcast actions of one LogCenter, made unique by the service class it was started with, and the
 * package they are sent to.
 */
public class ActionConfiguration {
    public final String packageName;
    public final String hourlyAlarmAction;
    public final String logcatRescheduleAction;
    public final String fileLogRescheduleAction;
    public final String logRescheduleAction;
    public final String uploadFileAction;

    public ActionConfiguration(Context context, Class<?> clsService) {
        packageName = context.getPackageName();
        String base = LogCenterConstants.ACTION_PREFIX + "." + LogCenterConstants.SUB_NAME;
        String owner = clsService.getName();
        hourlyAlarmAction = base + LogCenterConstants.HOURLY_ALARM_ACTION + owner;
        logcatRescheduleAction = base + LogCenterConstants.RESCHEDULE_LOGCAT_ACTION + owner;
        fileLogRescheduleAction = base + LogCenterConstants.RESCHEDULE_FILELOG_ACTION + owner;
        logRescheduleAction = base + LogCenterConstants.RESCHEDULE_LOG_ACTION + owner;
        uploadFileAction = base + LogCenterConstants.UPLOAD_FILE_ACTION + owner;
    }
}
