/*
 * Writes text to a gzip-compressed file that is opened lazily. setFile only records a pending
 * file; the next write closes the current stream and opens the pending file in append mode, so
 * reopening an existing file adds a new gzip member to it.
 */
package com.evsavel.logdumper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.zip.GZIPOutputStream;

/**
 * 将储存的文本存为gZip文件
 */
public class LogFileWriter {
    private File pendingFile = null;
    private File currentFile = null;

    private OutputStream stream;

    public LogFileWriter(File initFile) {
        setFile(initFile);
    }

    public boolean isOpen() {
        return (stream != null);
    }

    public void setFile(File file) {
        if (file == null) {
            throw new InvalidParameterException("outputFile == null!");
        }
        this.pendingFile = file;
    }

    public void write(String str) throws IOException {
        open();
        if (isOpen()) {
            // String.getBytes encodes with the platform default charset.
            stream.write(str.getBytes());
        }
    }

    public void write(int oneByte) throws IOException {
        open();
        if (isOpen()) {
            stream.write(oneByte);
        }
    }

    public void writeLine(String line) throws IOException {
        write(line);
        write('\n');
    }

    public void flush() throws IOException {
        if (isOpen()) {
            stream.flush();
        }
    }

    public void deleteFile() {
        close();
        if (currentFile != null) {
            currentFile.delete();
        }
    }

    public void open() {
        if (pendingFile != null) {
            close();
            try {
                // If opening fails, the pending file is still cleared and stream stays null, so
                // writes are dropped until setFile is called again.
                stream = new GZIPOutputStream(new FileOutputStream(pendingFile, true));
                currentFile = pendingFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
            pendingFile = null;
        }
    }

    public void close() {
        if (stream != null) {
            try {
                stream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After close, a write opens nothing unless a pending file was set since, so lines
            // written then are silently dropped.
            stream = null;
        }
    }
}
