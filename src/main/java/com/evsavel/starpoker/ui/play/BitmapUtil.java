package com.evsavel.starpoker.ui.play;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers of the share screens. */
final class BitmapUtil {

    /** WeChat takes a share thumbnail of at most 32 KB. */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    private BitmapUtil() {
    }

    /**
     * The thumbnail of a share message as JPEG bytes, lowering the quality until it fits WeChat's
     * limit. With {@code recycle} the bitmap is recycled afterwards.
     */
    static byte[] compressThumb(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > MAX_THUMB_BYTES && quality > 0);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
