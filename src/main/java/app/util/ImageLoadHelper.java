/*
 * Wraps Universal Image Loader. It sizes a memory cache from the app's heap class and offers three
 * display calls; each resolves the URL through NetworkUtils and binds the result to an ImageView
 * with placeholder images. The plain and square calls decode at power-of-two sample sizes and
 * ignore EXIF orientation. The rounded call keeps the library's default scale type and rounds
 * corners instead. All three decode to RGB_565 and cache both in memory and on disk.
 * ImageLoader.getInstance() must already be initialised before any display call.
 */
package app.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

/**
 * 图片加载类
 */
public class ImageLoadHelper {

    /**
     * Returns one seventh of the per-app heap limit, in bytes. For example, a memory class of 64
     * MB gives 1024*1024*64/7 = 9586980. Apps that declare largeHeap on API 11+ use the larger
     * class. The multiplication happens before the division in int arithmetic, which stays in
     * range for memory classes below 2048.
     */
    public static int getMemoryCacheSize(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = LargeMemoryHelper.getLargeMemoryClass(am);
        }
        return 1024 * 1024 * memoryClass / 7;
    }

    /**
     * Keeping the API 11 call inside this nested class means getLargeMemoryClass is reached only
     * after the SDK version check above.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class LargeMemoryHelper {
        static int getLargeMemoryClass(ActivityManager am) {
            return am.getLargeMemoryClass();
        }
    }

    /**
     * 显示默认图像，失败图像，加载图像
     */
    public static void displayImage(String url, int defId, int defErrorId, ImageView imgView) {
        // The default image covers loading and an empty URI; the error image covers failures.
        // RGB_565 halves bitmap memory compared with ARGB_8888 but drops alpha.
        DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defId)
                .showImageForEmptyUri(defId)
                .showImageOnFail(defErrorId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).displayer(new SimpleBitmapDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(NetworkUtils.resolveImageUrl(url), imgView, imgOptions);
    }

    /**
     * 默认图像同时用作加载图像和失败图像
     */
    public static void displaySquareImage(String url, int defId, ImageView imgView) {
        // Same options as displayImage, except one default image serves for loading, empty URI and
        // failure.
        DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defId)
                .showImageForEmptyUri(defId)
                .showImageOnFail(defId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).displayer(new SimpleBitmapDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(NetworkUtils.resolveImageUrl(url), imgView, imgOptions);
    }

    /**
     * 显示圆形图像
     */
    public static void displayRoundedImage(String url, int defId, ImageView imgView) {
        // No scale type is set, so the library default applies. A 360-pixel corner radius turns
        // typical thumbnails into circles.
        DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defId)
                .showImageForEmptyUri(defId)
                .showImageOnFail(defId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();

        ImageLoader.getInstance().displayImage(NetworkUtils.resolveImageUrl(url), imgView, imgOptions);
    }

}
