/*
 * Names a log file after the whole UTC days since the epoch, "N.log", and appends ".1", ".2" and
 * so on while a file with that name already exists.
 */
package com.evsavel.logdumper;

import java.io.File;
import java.util.Locale;

/**
 * 以当前天数保存log文件名，重名时后面追加整数
 */
public class LogFileNamer {
    private static final long MILLIS_PER_DAY = 24 * 3600 * 1000L;

    public static File createLogFile(File dir) {
        String baseName = String.format(Locale.US, "%d.log", System.currentTimeMillis() / MILLIS_PER_DAY);
        File logFile = new File(dir, baseName);
        int suffix = 1;
        while (logFile.exists()) {
            logFile = new File(dir, baseName + "." + suffix++);
        }
        return logFile;
    }
}
