package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Intents of the avatar picker (ClubBaseActivity): where the camera writes its photo, and the
 * system crop request.
 */
public class CameraIntentUtils {

    /** A new file in the app's external cache for the camera's photo; null when none can be made. */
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

    /** The system crop: 1:1 at 160x160, the bitmap returned in the result's "data" extra. */
    public static Intent createCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        return intent;
    }
}
