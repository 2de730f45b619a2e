/*
 * Presents the log files whose modification time falls in a range as one stream of their
 * decompressed bytes. open collects the files and the constructor orders them oldest first. Each
 * read pulls from the current gzip stream and moves to the next file when one ends or fails. close
 * drops the queue, so later reads return -1.
 */
package com.evsavel.logdumper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import stats.IoUtils;

/**
 * InputStream实现
 * 将多个gzip日志文件的内容依次读取为Byte
 */
public class LogFilesInputStream extends InputStream {

    private InputStream current;
    private List<File> pending;

    public static LogFilesInputStream open(Context ctx, long minTime, long maxTime) {

        List<File> files = listLogFiles(ctx, minTime, maxTime);

        // Returns null rather than an empty stream when no file is in range, so callers must check
        // the result.
        if (files == null || files.size() == 0) {
            return null;
        }

        return new LogFilesInputStream(files);
    }

    private static List<File> listLogFiles(Context ctx, long minTime, long maxTime) {
        List<File> result = new LinkedList<File>();
        File logDir = LogUtils.getLogDir(ctx);
        if (logDir.exists()) {
            for (File f : logDir.listFiles()) {
                // Only directories whose path ends in ".log" are skipped here. Every other entry
                // is kept when its lastModified lies within minTime..maxTime, both ends inclusive.
                if (f.isDirectory() && f.getPath().endsWith(".log")) {
                    continue;
                }

                long lastModified = f.lastModified();
                if (lastModified < minTime || lastModified > maxTime) {
                    continue;
                }
                result.add(f);
            }
        }
        return result;
    }

    private LogFilesInputStream(List<File> files) {
        if (files == null || files.size() == 0)
            throw new InvalidParameterException("No log file!");

        pending = new ArrayList<File>();
        for (File f : files) {
            // Sorted insertion by lastModified. A miss returns -(insertionPoint)-1; for example,
            // -1 on an empty list gives index 0. A file whose time equals one already queued is
            // not added.
            int idx = Collections.binarySearch(pending, f, new LogUtils.FileAgeComparator());
            if (idx < 0) {
                pending.add(-idx - 1, f); // 0 based
            }
        }
    }

    private void openNextFile() {
        closeCurrent();
        while (pending != null && pending.size() > 0) {
            File f = pending.get(0);
            pending.remove(0);

            // Empty files are skipped. A file that cannot be opened, or whose gzip header is
            // invalid, makes the constructor throw; it is closed and skipped. When the queue runs
            // out, current stays null.
            if (f.length() == 0)
                continue;

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                current = new GZIPInputStream(fis);
            } catch (IOException e) {
                IoUtils.closeQuietly(fis);
                Log.e("ContentValues", "openNextInputFile: file not found: " + f.getName());
                continue; // next file
            }
            break; // file open success
        }
    }

    private void closeCurrent() {
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                Log.e("ContentValues", "closeCurStream", e);
            }
            current = null;
        }
    }

    private boolean ensureOpen() {
        if (current == null) {
            openNextFile();
        }

        return (current != null);
    }

    @Override
    public int read() throws IOException {
        int ret = -1;
        if (ensureOpen()) {
            try {
                if ((ret = current.read()) == -1) {
                    openNextFile();
                    // At the end of one file the call recurses to read the first byte of the next,
                    // and returns -1 only when no file is left.
                    ret = this.read();
                }
            } catch (Exception e) {
                // After an exception, the next file is opened and read once directly. Its -1 or
                // its exception is handed straight to the caller.
                openNextFile();
                if (current != null) {
                    ret = current.read();
                }
            }
        }

        return ret;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (byteOffset < 0 || byteCount < 0 || byteOffset + byteCount > buffer.length) {
            throw new IndexOutOfBoundsException("buffer length not right!");
        }
        int ret = -1;
        if (ensureOpen()) {
            try {
                ret = current.read(buffer, byteOffset, byteCount);
            } catch (IOException e) {
                Log.e("ContentValues", "read: file IOException", e);
                ret = -1;
            }
            // A read error is treated like the end of the file. Recursion moves on until some file
            // yields bytes, so its depth grows with the number of consecutive exhausted files.
            if (ret == -1) {
                openNextFile();
                ret = this.read(buffer, byteOffset, byteCount);
            }
        }

        return ret;
    }

    @Override
    public void close() throws IOException {
        closeCurrent();
        pending = null; // release
        super.close();
    }
}
