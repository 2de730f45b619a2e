/*
 * Deletes files in a log directory, oldest first, when they are older than minTime, shorter than
 * MIN_FILE_SIZE bytes, or needed to bring the block-rounded total down to maxSize.
 */
package com.evsavel.logdumper;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class LogCleaner {
    private static final String TAG = "LogCleaner";
    private static int MIN_FILE_SIZE = 15;


    static void cleanFiles(File dir, long minTime, long maxSize) {
        File files[] = dir.listFiles();

        if (files != null) {
            long blockSize = LogUtils.getBlockSize(dir);
            //按时间排序
            Arrays.sort(files, new LogUtils.FileAgeComparator());

            long totalSize = 0;
            //计算总文件大小
            for (File f : files) {
                totalSize += LogUtils.blockRoundedSize(f, blockSize);
            }

            //删除时间、空间、太小的文件
            for (File f : files) {
                // Example with 4096-byte blocks: three files of 4096 bytes total 12288. With
                // maxSize 8192, only the oldest is removed, leaving 8192. The total drops even if
                // delete fails.
                if (f.lastModified() < minTime || totalSize > maxSize || f.length() < MIN_FILE_SIZE) {
                    totalSize -= LogUtils.blockRoundedSize(f, blockSize);
                    Log.d(TAG, "cleanFile: " + f.getName());
                    f.delete();
                }
            }
        }
    }

    //在新线程中启动清理任务
    public static void startClean(File dir, long minTime, long maxSize) {
        new Thread(new CleanTask(dir, minTime, maxSize)).start();
    }
}
