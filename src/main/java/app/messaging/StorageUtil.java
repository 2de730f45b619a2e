/*
 * Helpers for files kept under a fixed folder on external storage. getStorageDir is the base that
 * every other method builds on; it returns null when storage is not mounted, and the methods then
 * return null or false without touching the disk. copyFile and moveFile take the destination as a
 * path relative to that folder and create parent folders first. isInAppDir tests whether a file
 * sits directly in that folder.
 */
package app.messaging;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtil {
    public static File getStorageDir() {
        File storageDir = null;
        // Only the fully mounted state counts, so read-only or removed storage yields null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory();
        }
        return storageDir;
    }

    public static String getFilePath(String filename) {
        String filePath = null;

        File storageDir = getStorageDir();
        if (storageDir != null) {
            // For filename "a.jpg" this gives the storage root followed by
            // "/example/imsdk/files/a.jpg".
            filePath = storageDir + "/example/imsdk/files/" + filename;
        }

        return filePath;
    }

    /**
     * Returns true only when every check passes and both the copy and both closes succeed; an
     * existing destination file is overwritten.
     */
    public static boolean copyFile(String srcFilePath, String dstFilePath) {
        boolean ret = false;

        if (!TextUtils.isEmpty(srcFilePath) && !TextUtils.isEmpty(dstFilePath)) {
            File srcFile = new File(srcFilePath);
            if (srcFile.exists()) {
                File storageDir = getStorageDir();
                if (storageDir != null) {
                    // dstFilePath is relative to the app folder and may include subfolders, which
                    // the mkdirs below creates.
                    File dstFile = new File(storageDir + "/example/imsdk/files/" + dstFilePath);
                    if (!dstFile.getParentFile().exists()) {
                        dstFile.getParentFile().mkdirs();
                    }

                    // The storage state is read again here, so storage removed after the check
                    // above stops the copy.
                    String sdState = Environment.getExternalStorageState();
                    if (sdState != null && sdState.equals(Environment.MEDIA_MOUNTED)) {
                        sdState = Environment.getExternalStorageDirectory().getPath();
                        StatFs statFs = new StatFs(sdState);
                        // The cast to long comes before the multiply so large storage does not
                        // overflow int: 1,000,000 blocks of 4096 bytes is 4,096,000,000, past the
                        // int limit.
                        long storageSize = statFs.getAvailableBlocks() * (long)statFs.getBlockSize();
                        // A source larger than the free space returns false without opening the
                        // destination.
                        if (storageSize >= srcFile.length()) {
                            InputStream in = null;
                            OutputStream out = null;

                            try {
                                in = new BufferedInputStream(new FileInputStream(srcFile));
                                out = new BufferedOutputStream(new FileOutputStream(dstFile));

                                // Copies 256 bytes at a time until read returns -1 at end of file.
                                byte[] buffer = new byte[256];
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }

                                out.flush();
                                ret = true;
                            } catch (IOException exp) {
                                exp.printStackTrace();
                            } finally {
                                // The nested finally closes the input even if closing the output
                                // throws.
                                try {
                                    try {
                                        if (out != null) {
                                            out.close();
                                        }
                                    } finally {
                                        if (in != null) {
                                            in.close();
                                        }
                                    }
                                } catch (IOException exp) {
                                    exp.printStackTrace();
                                    // a failed close counts as a failed copy
                                    ret = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    public static boolean isInAppDir(String filePath) {
        boolean ret = false;

        File storageDir = getStorageDir();
        if (storageDir != null) {
            String appDirPath = storageDir + "/example/imsdk/files";
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // Only a direct child matches: the parent path must equal the folder string
                // exactly, so a file in a subfolder, or one reached through a different spelling
                // of the path, gives false.
                if (file.exists() && file.getParent().equals(appDirPath)) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Moves the file by renaming it and returns what renameTo reports; a rename across file
     * systems can fail and return false.
     */
    public static boolean moveFile(String srcFilePath, String dstFilePath) {
        boolean ret = false;

        if (!TextUtils.isEmpty(srcFilePath)) {
            File srcFile = new File(srcFilePath);
            if (srcFile.exists()) {
                File storageDir = getStorageDir();
                if (storageDir != null) {
                    String storageDirPath = storageDir + "/example/imsdk/files/" + dstFilePath;
                    File dstFile = new File(storageDirPath);
                    if (!dstFile.getParentFile().exists()) {
                        dstFile.getParentFile().mkdirs();
                    }

                    ret = srcFile.renameTo(dstFile);
                }
            }
        }

        return ret;
    }
}
