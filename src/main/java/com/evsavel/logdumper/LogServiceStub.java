/*
 * Binder stub that turns each writeLog call into one text line and appends it through the shared
 * LogFileWriter. The line holds "MM-dd HH:mm:ss.SSS", a tab, the pid, a level letter, the tag and
 * the message.
 */
package com.evsavel.logdumper;

import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logservice.LogServiceSdk;

class LogServiceStub extends LogServiceSdk.LogServiceSdkStub {
    private static final String TAG = "LogServiceStub";
    private static final int TRIM_TO = 100;
    private static final int MAX_LENGTH = 200;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private StringBuffer buffer = new StringBuffer(TRIM_TO);
    private Date date = new Date();
    private FieldPosition fieldPos = new FieldPosition(0);
    private LogFileWriter writer;

    LogServiceStub(LogFileWriter writer) {
        this.writer = writer;
    }

    @Override
    public int writeLog(long pid, long time, int level, String tag, String message) throws RemoteException {
        // IOExceptions are logged, a null writer drops the entry, and 0 is returned in every case.
        try {
            if (writer != null) {
                String line = format(pid, time, level, tag, message);
                writer.writeLine(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "addLogWithTime: ", e);
        }
        return 0;
    }

    /**
     * Synchronized because the buffer, Date, FieldPosition and SimpleDateFormat are reused across
     * calls, and SimpleDateFormat is not thread-safe. For example, pid 42, Log.WARN, tag "Net" and
     * message "down" give "<time>\t42 W Net: down".
     */
    private synchronized String format(long pid, long time, int level, String tag, String message) {
        buffer.setLength(0);
        date.setTime(time);
        dateFormat.format(date, buffer, fieldPos);
        buffer.append('\t');
        buffer.append(pid);
        buffer.append(' ');
        buffer.append(levelChar(level));
        buffer.append(' ');
        buffer.append(tag);
        buffer.append(": ");
        buffer.append(message);

        String result = buffer.toString();
        // The string is copied first. A line longer than MAX_LENGTH (200) then shrinks the buffer
        // back to TRIM_TO (100) chars and releases the extra capacity.
        if (buffer.length() > MAX_LENGTH) {
            buffer.setLength(TRIM_TO);
            buffer.trimToSize();

        }
        return result;
    }

    private char levelChar(int level) {
        char lc;
        switch (level) {
            case Log.ASSERT:
                lc = 'A';
                break;
            case Log.DEBUG:
                lc = 'D';
                break;
            case Log.ERROR:
                lc = 'E';
                break;
            case Log.INFO:
                lc = 'I';
                break;
            case Log.VERBOSE:
                lc = 'V';
                break;
            case Log.WARN:
                lc = 'W';
                break;
            default:
                // Levels outside the six android.util.Log constants map to 'U'.
                lc = 'U';
        }
        return lc;
    }
}
