package app.util2;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import passport.MultipartRequest;

/**
 * Sends a saved head picture to the avatar upload address again, in the background, in the form the
 * upload request uses (text part pic_name = the file's name, file part "file"). Used when the first
 * upload failed; its answer is only logged.
 */
public class FileUploader {

    private static final String TAG = "FileUploader";

    public void upload(File file) {
        ThreadUtil.executeCached(new UploadRunnable(ServerConfig.getUploadHeadUrl(), file));
    }

    static class UploadRunnable implements Runnable {
        final String url;
        final File file;

        UploadRunnable(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            MultipartRequest request = null;
            try {
                request = new MultipartRequest(url, "UTF-8");
                request.addFormField("pic_name", file.getName());
                request.addFilePart("file", file);
                Log.d(TAG, "upload " + file.getName() + ": " + request.finish());
            } catch (IOException e) {
                Log.e(TAG, "upload " + file.getName() + " failed: " + e.getMessage());
            } finally {
                if (request != null) {
                    request.disconnect();
                }
            }
        }
    }
}
