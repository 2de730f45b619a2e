package app.util;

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

    public static int getMemoryCacheSize(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = LargeMemoryHelper.getLargeMemoryClass(am);
        }
        return 1024 * 1024 * memoryClass / 7;
    }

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
        et.c_2 imgOptions = new et.c_2.a_2()
                .b(defId)
                .c(defId)
                .d(defErrorId)
                .a(Bitmap.Config.RGB_565)
                .a(eu.d_2.IN_SAMPLE_POWER_OF_2)
                .b(true).d(true).e(false).a(new ex.f_2())
                .d();

        et.d_2.a().a(NetworkUtils.resolveImageUrl(url), imgView, imgOptions);
    }

    /**
     * 默认图像同时用作加载图像和失败图像
     */
    public static void displaySquareImage(String url, int defId, ImageView imgView) {
        et.c_2 imgOptions = new et.c_2.a_2()
                .b(defId)
                .c(defId)
                .d(defId)
                .a(Bitmap.Config.RGB_565)
                .a(eu.d_2.IN_SAMPLE_POWER_OF_2)
                .b(true).d(true).e(false).a(new ex.f_2())
                .d();

        et.d_2.a().a(NetworkUtils.resolveImageUrl(url), imgView, imgOptions);
    }

    /**
     * 显示圆形图像
     */
    public static void displayRoundedImage(String url, int defId, ImageView imgView) {
        et.c_2 imgOptions = new et.c_2.a_2()
                .b(defId)
                .c(defId)
                .d(defId)
                .a(Bitmap.Config.RGB_565)
                .b(true).d(true)
                .a(new ex.d_2(360)).d();

        et.d_2.a().a(NetworkUtils.resolveImageUrl(url), imgView, imgOptions);
    }

}
