/*
 * Selects upload candidates from a log directory tree. findLogs validates its arguments and then
 * chains collectFiles, filterByTimeRange and filterBySuffix; each step returns null for null
 * input, so an invalid step yields null rather than an empty list.
 */
package app.logupload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.baidu.hi.plugin.logcenter.LogHelper;

/**
 * find log files for uploading
 */
public class LogFileFinder {
    /**
     * Recurses into subdirectories and returns a flat list of regular files. A path that is a
     * single file yields just that file, and a missing path yields an empty list.
     */
    private static List<File> collectFiles(File logDir) {
        List<File> logFiles = null;
        if (logDir != null) {
            logFiles = new ArrayList<File>();
            if (logDir.isDirectory()) {
                File[] files = logDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            logFiles.add(files[i]);
                        } else if (files[i].isDirectory()) {
                            logFiles.addAll(collectFiles(files[i]));
                        }
                    }
                }
            } else if (logDir.isFile()) {
                logFiles.add(logDir);
            }
        }
        return logFiles;
    }

    private static List<File> filterByTimeRange(List<File> files, int startStamp, int endStamp) {
        List<File> ret = null;
        if (files != null) {
            ret = new ArrayList<File>();
            for (File f : files) {
                String name = f.getName();
                if (name != null && name.length() >= 10) {
                    try {
                        // The first ten characters must parse as an int. For 1234567890.log the
                        // stamp is 1234567890, and the file matches when startStamp <= 1234567890
                        // <= endStamp. Shorter names are skipped silently, and a non-numeric
                        // prefix or a value above Integer.MAX_VALUE is logged and skipped.
                        int logStamp = Integer.parseInt(name.substring(0, 10));
                        if (logStamp <= endStamp && logStamp >= startStamp) {
                            ret.add(f);
                        }
                    } catch (NumberFormatException e) {
                        LogHelper.warn("File Log finder failed since of NumberFormatException ", e);
                    } catch (Exception e) {
                        LogHelper.warn("File Log finder failed since of tException ", e);
                    }
                }
            }
        }
        return ret;
    }

    private static List<File> filterBySuffix(List<File> files, String suffix) {
        List<File> ret = null;
        if (files != null && suffix != null) {
            ret = new ArrayList<File>();
            for (File f : files) {
                String name = f.getName();
                if (name != null && name.endsWith(suffix)) {
                    ret.add(f);
                }
            }
        }
        return ret;
    }

    public static List<File> findLogs(String logDir, String suffix, int startStamp, int endStamp) {
        List<File> logs = null;
        // A startStamp of 0 or below, or an end before the start, returns null without touching
        // the disk; the upload tasks reach this when their stored stamps fail to parse and stay 0.
        if (logDir != null && suffix != null && startStamp > 0 && endStamp >= startStamp) {
            File dir = new File(logDir);
            logs = filterBySuffix(filterByTimeRange(collectFiles(dir), startStamp, endStamp), suffix);
        }
        return logs;
    }
}
