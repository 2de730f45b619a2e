package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Intents of the avatar picker (ClubBaseActivity): where the camera writes its photo, and the
 * system crop request.
 */
public class CameraIntentUtils {

    /**
     * A new file in the app's external cache for the camera's photo; null when none can be made.
     * This is the file:// address the picker reads back; the camera is handed its contentUri.
     */
    public static Uri createCaptureUri(Activity activity) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        try {
            File file = File.createTempFile("camera_", ".jpg", dir);
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The content address (the app's FileProvider) of a file:// address in the app's caches, for
     * handing to another app: Android 7+ refuses a file:// address leaving the app.
     */
    public static Uri contentUri(Context context, Uri fileUri) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".update", new File(fileUri.getPath()));
    }

    /** The system crop of a content address: 1:1 at 160x160, the bitmap returned in the result's "data" extra. */
    public static Intent createCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        return intent;
    }
}
