/*
 * Compresses one file into a single-entry zip archive beside it, copying in 8 KB chunks, and
 * returns a one-element list holding that archive.
 */
package app.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a log file for upload.
 */
public class ZipUtil {

    /** Writes FILE.zip next to the file, holding the file; returns the zip files made. */
    public static List<File> zipFile(File file) throws IOException {
        File zip = new File(file.getPath() + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            out.putNextEntry(new ZipEntry(file.getName()));
            byte[] buf = new byte[8192];
            int n;
            // The read returns -1 at end of stream, so the loop copies chunk by chunk until the
            // whole file is in the entry.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.closeEntry();
        } finally {
            if (in != null) {
                in.close();
            }
            // The zip stream is closed even if the copy throws; on a normal finish this close also
            // writes the archive's central directory.
            out.close();
        }
        List<File> zips = new ArrayList<File>();
        zips.add(zip);
        return zips;
    }
}
