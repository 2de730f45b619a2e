/*
 * Appends formatted records to the current hour's file through one open Writer, swapping it when
 * the hour stamp changes. open, reopen, close and each write synchronize on the instance, so the
 * Writer and its stamp change together. LogManager sets the level and drives open, reopen and
 * clearOverdue; clearOverdue is not synchronized and works only from file names.
 */
package app.log;

import android.util.Log;

import app.http.DateStamps;
import app.http.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log sink writing one line per record into hourly files <log root><directory><yyyyMMddHH><suffix> (the
 * names LogFileFinder selects by). Files older than retainHours are removed by clearOverdue. Records below
 * the level are dropped; nothing is written until open().
 */
public class FileLogWriter implements LogSink {
    private final String directory;
    private final String suffix;
    private final int retainHours;
    private final boolean flushImmediately;
    /**
     * The default 16 passes only error and fatal records.
     */
    private int level = 16;
    private boolean opened;
    private UploadMode.Type uploadMode = UploadMode.Type.NORMAL;
    /**
     * Null until the first accepted record and after any closeOut; outStamp is the hour the open
     * file was created for.
     */
    private Writer out;
    private String outStamp;

    public FileLogWriter(String directory, String suffix, int retainHours, boolean flushImmediately) {
        this.directory = directory;
        this.suffix = suffix;
        this.retainHours = retainHours;
        this.flushImmediately = flushImmediately;
    }

    public String getDirectory() {
        return directory;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setUploadMode(UploadMode.Type mode) {
        uploadMode = mode;
    }

    public UploadMode.Type getUploadMode() {
        return uploadMode;
    }

    public synchronized void open() {
        opened = true;
    }

    /** The next record opens its file again (after the file was uploaded and deleted). */
    public synchronized void reopen() {
        // opened stays true, so the next accepted record creates the file for the current hour
        // again.
        closeOut();
    }

    public synchronized void close() {
        opened = false;
        closeOut();
    }

    /** Removes this sink's files whose hour stamp is more than retainHours old. */
    public void clearOverdue() {
        File root = FileUtil.getLogRoot();
        if (root == null) {
            return;
        }
        File dir = new File(root + directory);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Fixed-width digit stamps sort by time as plain strings. With retainHours 24, a file
        // stamped 25 hours ago sorts before oldest and is deleted, while one stamped exactly 24
        // hours ago does not. The long literal keeps the product from overflowing an int.
        String oldest = new SimpleDateFormat("yyyyMMddHH", Locale.US)
                .format(new Date(System.currentTimeMillis() - retainHours * 3600000L));
        for (File f : files) {
            String name = f.getName();
            // The length check guards substring; directories and names with another suffix are
            // never touched.
            if (f.isFile() && name.endsWith(suffix) && name.length() >= 10 && name.substring(0, 10).compareTo(oldest) < 0) {
                FileUtil.deleteFile(f);
            }
        }
    }

    private synchronized void write(int recordLevel, String levelName, String tag, String msg, Throwable tr) {
        // Records before open() or after close() are dropped; a record passes when its level is at
        // least the threshold, e.g. level 8 keeps warn, error and fatal.
        if (!opened || recordLevel < level) {
            return;
        }
        try {
            String stamp = DateStamps.getHourStamp();
            // A file is opened on the first record and again whenever the hour stamp rolls over.
            if (out == null || !stamp.equals(outStamp)) {
                closeOut();
                File root = FileUtil.getLogRoot();
                // With no storage mounted the record is lost and out stays null, so the next
                // record tries again.
                if (root == null) {
                    return;
                }
                File dir = new File(root + directory);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return;
                }
                // Append mode keeps earlier lines when the same hour's file is opened again after
                // reopen.
                out = new FileWriter(new File(dir, stamp + suffix), true);
                outStamp = stamp;
            }
            // Each record is one line of time, level letter, tag and message, with the stack trace
            // on following lines when given.
            out.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + levelName + "/"
                    + tag + ": " + msg + (tr == null ? "" : "\n" + stackTraceToString(tr)) + "\n");
            // Without the flush, lines can sit in the Writer's buffer until it is closed.
            if (flushImmediately) {
                out.flush();
            }
        } catch (IOException e) {
            // On a write error the Writer is dropped, so the next record opens the file again.
            closeOut();
        }
    }

    /**
     * Close errors are ignored and out is always nulled; the stale outStamp is harmless because a
     * null out forces a new file.
     */
    private void closeOut() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            out = null;
        }
    }

    @Override
    public String stackTraceToString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    @Override
    public void verbose(String tag, String msg) {
        write(1, "V", tag, msg, null);
    }

    @Override
    public void verbose(String tag, String msg, Throwable tr) {
        write(1, "V", tag, msg, tr);
    }

    @Override
    public void debug(String tag, String msg) {
        write(2, "D", tag, msg, null);
    }

    @Override
    public void debug(String tag, String msg, Throwable tr) {
        write(2, "D", tag, msg, tr);
    }

    @Override
    public void info(String tag, String msg) {
        write(4, "I", tag, msg, null);
    }

    @Override
    public void info(String tag, String msg, Throwable tr) {
        write(4, "I", tag, msg, tr);
    }

    @Override
    public void warn(String tag, String msg) {
        write(8, "W", tag, msg, null);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        write(8, "W", tag, msg, tr);
    }

    @Override
    public void error(String tag, String msg) {
        write(16, "E", tag, msg, null);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        write(16, "E", tag, msg, tr);
    }

    @Override
    public void fatal(String tag, String msg) {
        write(32, "F", tag, msg, null);
    }

    @Override
    public void fatal(String tag, String msg, Throwable tr) {
        write(32, "F", tag, msg, tr);
    }
}
