/*
 * Logs to the Android log and optionally to a file that alternates between two paths. Each logX
 * method prefixes the tag with the caller's file and line and passes it to the matching writeX
 * method. writeX emits when the level threshold allows it or when Android enables debug logging
 * for the Logger's own tag, then appends to the file. When the current file reaches the size
 * limit, writing switches to the other file and empties it first.
 */
package speaker;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static String tag = "SpeakerRecognizer";
    private static int logLevel = Log.VERBOSE;
    private static String logFile = null;
    private static int maxFileSizeMb = 2;
    private static boolean useBackup = false;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }


    public static void setTag(String ctag) {
        tag = ctag;
    }

    public static void setLogFile(String filePath) {
        logFile = filePath;
    }

    public static void setMaxFileSizeMb(int maxFileSizeMb) {
        Logger.maxFileSizeMb = maxFileSizeMb;
    }

    public static void logVerbose(String content) {
        writeVerbose(tag + "|" + callerLocation(), content);
    }

    public static void logDebug(String content) {
        writeDebug(tag + "|" + callerLocation(), content);
    }

    public static void logInfo(String content) {
        writeInfo(tag + "|" + callerLocation(), content);
    }

    public static void logWarn(String content) {
        writeWarn(tag + "|" + callerLocation(), content);
    }

    public static void logError(String content) {
        writeError(tag + "|" + callerLocation(), content);
    }

    public static void writeVerbose(String tag, String content) {
        // isLoggable checks the static tag, not the prefixed tag parameter. Enabling debug for
        // that tag therefore turns on every level regardless of logLevel.
        if (logLevel <= Log.VERBOSE || Log.isLoggable(Logger.tag, Log.DEBUG)) {
            Log.v(tag, content);
            appendToFile(tag  + "\t" + content);
        }
    }

    public static void writeDebug(String tag, String content) {

        if (logLevel <= Log.DEBUG || Log.isLoggable(Logger.tag, Log.DEBUG)) {
            Log.d(tag, content);
            appendToFile(tag + "\t" + content);
        }
    }

    public static void writeInfo(String tag, String content) {
        if (logLevel <= Log.INFO || Log.isLoggable(Logger.tag, Log.DEBUG)) {
            Log.i(tag, content);
            appendToFile(tag + "\t" + content);
        }
    }

    public static void writeWarn(String tag, String content) {
        if (logLevel <= Log.WARN || Log.isLoggable(Logger.tag, Log.DEBUG)) {
            Log.w(tag, content);
            appendToFile(tag + "\t" + content);
        }
    }

    public static void writeError(String tag, String content) {
        if (logLevel <= Log.ERROR || Log.isLoggable(Logger.tag, Log.DEBUG)) {
            Log.e(tag, content);
            appendToFile(tag + "\t" + content);
        }
    }

    private static void appendToFile(String info) {
        if (logFile != null) {
            File log = new File(logFile + (Logger.useBackup ? "_1" : ""));
            // With the default of 2 the limit is 2 * 1024 * 1024 = 2097152 bytes. When "app.log"
            // reaches that size, useBackup flips and "app.log_1" is emptied and used until it
            // fills, then writing goes back to an emptied "app.log".
            if (log.length() >= maxFileSizeMb * 1024 * 1024) {
                Logger.useBackup = !Logger.useBackup;
                try {
                    // Opening a PrintWriter on the path creates the file or truncates it to zero
                    // length.
                    PrintWriter writer = new PrintWriter(logFile + (Logger.useBackup ? "_1" : ""));
                    writer.print("");
                    writer.close();
                } catch (FileNotFoundException e) {

                }
            }
            try {
                // FileWriter opens in append mode, and each entry is prefixed with a local
                // timestamp.
                BufferedWriter buffer = new BufferedWriter(new FileWriter(logFile + (Logger.useBackup ? "_1" : ""), true));
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                buffer.append(time + "\t" + info + "\n");
                buffer.close();
            }
            catch (IOException e) {

            }
        }
    }

    /**
     * Index 4 is fixed to the frame that called a logX method, counted past the stack-walk frames,
     * callerLocation and logX. Calling it through one method more or less shifts the reported
     * location.
     */
    private static String callerLocation() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String file = trace[4].getFileName();
        int line = trace[4].getLineNumber();
        return file + ":" + line;
    }
}
