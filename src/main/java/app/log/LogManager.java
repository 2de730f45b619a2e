package app.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds LogCenter's sinks and their levels: the logcat level goes to AndroidLogger sinks, the file level to
 * FileLogWriter sinks. open() starts the file sinks; the upload tasks read the file sinks from here.
 */
public class LogManager {
    private final List<LogSink> sinks = new ArrayList<LogSink>();
    private String settings;
    private int logcatLevel = 16;
    private int fileLevel = 16;
    private boolean opened;

    public synchronized void init() {
        sinks.clear();
        opened = false;
    }

    public synchronized void addSink(LogSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
            applyLevels();
            if (opened && sink instanceof FileLogWriter) {
                ((FileLogWriter) sink).open();
            }
        }
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getSettings() {
        return settings;
    }

    public synchronized void setLevels(int logcatLevel, int fileLevel) {
        this.logcatLevel = logcatLevel;
        this.fileLevel = fileLevel;
        applyLevels();
    }

    public synchronized void setLogcatLevel(int level) {
        setLevels(level, fileLevel);
    }

    public synchronized void setFileLevel(int level) {
        setLevels(logcatLevel, level);
    }

    public int getLogcatLevel() {
        return logcatLevel;
    }

    public int getFileLevel() {
        return fileLevel;
    }

    private void applyLevels() {
        for (LogSink s : sinks) {
            if (s instanceof AndroidLogger) {
                ((AndroidLogger) s).setLevel(logcatLevel);
            } else if (s instanceof FileLogWriter) {
                ((FileLogWriter) s).setLevel(fileLevel);
            }
        }
    }

    public synchronized void open() {
        opened = true;
        for (FileLogWriter w : getActiveWriters()) {
            w.open();
        }
    }

    /** The file sinks. */
    public synchronized List<FileLogWriter> getActiveWriters() {
        List<FileLogWriter> writers = new ArrayList<FileLogWriter>();
        for (LogSink s : sinks) {
            if (s instanceof FileLogWriter) {
                writers.add((FileLogWriter) s);
            }
        }
        return writers;
    }

    /** The file sinks enabled for the periodic upload. */
    public synchronized List<FileLogWriter> getEnabledWriters() {
        List<FileLogWriter> writers = new ArrayList<FileLogWriter>();
        for (FileLogWriter w : getActiveWriters()) {
            if (w.getUploadMode() == UploadMode.Type.PERIODIC) {
                writers.add(w);
            }
        }
        return writers;
    }

    /** After an upload pass, whose files were deleted: each file sink starts its file anew on the next record. */
    public synchronized void clearUploadState() {
        for (FileLogWriter w : getActiveWriters()) {
            w.reopen();
        }
    }

    public void clearOverdue() {
        for (FileLogWriter w : getActiveWriters()) {
            w.clearOverdue();
        }
    }
}
