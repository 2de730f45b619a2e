/*
 * Base for the files that hold statistics data in the app's private files directory. Every file
 * operation here runs under one per-instance lock, so reads, writes, renames and deletes made
 * through the same storage never interleave. Data usually arrives through appendJson, which
 * encodes it and queues it on the paired ThrottledWriter; the writer later calls writeData or
 * appendData back on this storage. Subclasses supply getDataKey, which UploadTask reads to get the
 * upload payload.
 */
package app.statistic.io;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.statistic.control.StatisticManager;

import stats.FileUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 统计存储抽象类：定义统计数据存储的基本操作
 */
public abstract class StatStorage {

    // 是否调试模式
    protected static final boolean DEBUG = StatisticManager.isLocationEnabled();
    // 日志标签
    protected String tag = "Stat-" + StatStorage.class.getSimpleName();
    // 同步锁，用于多线程环境下的数据安全
    protected final Object lock = new Object();
    // 上下文对象
    protected Context context;
    // 存储文件名
    protected String fileName;
    // 写入器，用于限流写入
    protected ThrottledWriter writer;

    // 分隔符，用于分隔日志条目
    protected static final String SEPARATOR = "\t";

    /**
     * The tag is rebuilt with the runtime subclass name, and a non-null writer is pointed back at
     * this storage so that its queued writes land in this file.
     */
    public StatStorage(Context context, String fileName, ThrottledWriter writer) {
        tag = "Stat-" + this.getClass().getSimpleName();
        this.context = context;
        this.fileName = fileName;
        this.writer = writer;
        if (this.writer != null) {
            this.writer.setStorage(this);
        }
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * 获取待上传的数据
     * 子类必须实现此方法
     */
    public abstract String getDataKey();

    /**
     * 检查文件是否存在：线程安全的文件存在性检查
     */
    public boolean exists() {
        boolean exists = false;
        synchronized (lock) {
            exists = context.getFileStreamPath(fileName).exists();
        }
        return exists;
    }

    /**
     * 重命名文件：线程安全的文件重命名操作
     */
    public boolean renameFile(String target) {
        // Any existing file at target is deleted first. fileName switches to target only when
        // renameTo succeeds, so after a failed rename later operations still use the old file.
        boolean success = false;
        synchronized (lock) {
            File to = context.getFileStreamPath(target);
            if (to.exists()) {
                // 如果目标文件已存在，则先删除目标文件
                context.deleteFile(target);
            }
            File from = context.getFileStreamPath(fileName);
            success = from.renameTo(to);
            if (success) {
                this.fileName = target;
            }
        }
        return success;
    }

    /**
     * 删除文件：线程安全的文件删除操作
     */
    public boolean deleteFile() {
        // Returns false both when the file is missing and when the deletion fails.
        boolean success = false;
        synchronized (lock) {
            File file = context.getFileStreamPath(fileName);
            if (file.exists()) {
                success = context.deleteFile(fileName);
            }
        }
        return success;
    }

    /**
     * 获取文件大小：线程安全的文件大小获取
     */
    public long getFileSize() {
        long length = 0L;
        synchronized (lock) {
            length = FileUtils.getFileLengthInFilesDir(context, fileName);
        }
        return length;
    }

    /**
     * 写入数据：线程安全的数据写入操作
     */
    public void writeData(String data) {
        synchronized (lock) {
            FileUtils.writeStringToPrivateFile(context, fileName, data);
        }
    }

    /**
     * 追加数据：线程安全的数据追加操作
     */
    public void appendData(String data) {
        synchronized (lock) {
            FileUtils.appendStringToPrivateFile(context, fileName, data);
        }
    }

    /**
     * 读取数据：线程安全的数据读取操作
     */
    public String readData() {
        String result = null;
        synchronized (lock) {
            result = FileUtils.readStringFromPrivateFile(context, fileName);
        }
        return result;
    }

    /**
     * 通过写入器追加JSON数据
     * 会对数据进行Base64编码和添加分隔符
     */
    protected void appendJson(JSONObject data) {
        // Null data or a missing writer drops the call silently. The JSON text is encoded as
        // Base64 with Base64.DEFAULT, which adds line breaks, and each record ends with a tab, so
        // a reader can split records on tabs and decode each one.
        if (writer != null && data != null) {
            String str = data.toString();
            if (DEBUG) {
                Log.d(tag, "appendDataByWriter: " + str);
            }
            str = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
            str += SEPARATOR;
            writer.appendAsync(str);
        }
    }
}
