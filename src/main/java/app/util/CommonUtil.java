/*
 * Static helpers for an Android app: camera permission checks, a free-storage check, and bitmap
 * scaling, cropping, rounding and saving. It also copies a content Uri to a file, validates chat
 * text, and formats dates and counts, plus small view, array and unit helpers. The class keeps no
 * state of its own; saveMessageRecord hands a locally built message to MessageManager's shared
 * store. Most file and parse failures are printed and mapped to a fallback such as "", false, "0"
 * or null instead of being thrown.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bd.mobogame.im.ui.message.MessageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import stats.IoUtils;

public class CommonUtil {

	/**
	 * Return codes of checkTextValidity.
	 */
	public static final int CODE_OK = 0;
	/** text is empty */
	public static final int CODE_EMPTY = -1;
	public static final int CODE_INVALID= -2;

	/*----Permission Check Begin----*/
    public static boolean hasPermission(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Looks only at the permissions the manifest requests, not at whether they were granted.
     * Returns false when the package info cannot be read or no permissions are requested.
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        boolean retval = false;
        String packageName = context.getPackageName();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = pkgInfo.requestedPermissions;
            if (permissions != null && permissions.length > 0) {
                for (String p : permissions) {
                    if (p.equals(permission)) {
                        retval = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return retval;
    }

    public static boolean isCameraDeclared(Context context) {
        return isPermissionDeclared(context, android.Manifest.permission.CAMERA);
    }

    /**
     * Also true when CAMERA is not declared at all, so the runtime check applies only when the
     * manifest requests it.
     */
    public static boolean isCameraPermissionGranted(final Context context) {
        boolean retval = true;
        if (isCameraDeclared(context)) {
            retval = hasPermission(context, android.Manifest.permission.CAMERA);
        }

        return retval;
    }

    public static void requestCameraPermission(final Activity activity, final int requestCode) {
        new ArrayList<String>(2);
        if (!isCameraDeclared(activity) || hasPermission(activity, android.Manifest.permission.CAMERA)) {
            try {
                throw new RuntimeException("All permissions have been granted!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The user's answer comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, requestCode);
    }

	/*----Permission Check End----*/

    public static boolean isStorageLow(int MIN_SIZE) {
        // MIN_SIZE is in megabytes.
        boolean retval = false;
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        // The block size is widened to long before multiplying, so large volumes do not overflow.
        // For example, 3,000,000 free blocks of 4096 bytes give 11718 MB after the two truncating
        // divisions.
        long freeSpace = (availableBlocks * blockSize) / 1024 / 1024;
        if (freeSpace < MIN_SIZE) {
            retval = true;
        }

        return retval;
    }

    /** 根据输入的宽和高缩放图片 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The two axes get independent factors, so the aspect ratio is not kept; for example,
        // 200x100 scaled to 50x50 uses 0.25 and 0.5.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Passing true enables filtering, which smooths the scaled pixels.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return resultBitmap;
    }

    /**
     * Copies the content behind a Uri into dstFile in 1 KB chunks. Returns true only when the
     * whole stream was copied without an IOException.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File dstFile) {
        boolean retval = false;
        // 2. 构建输入/输出流
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // 3.转换文件
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                // openInputStream can return null; the method then reports false and never opens
                // dstFile.
                if (inputStream != null) {
                    outputStream = new FileOutputStream(dstFile);
                    byte buffer[] = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    retval = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } finally {
            // 4.关闭
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return retval;
    }

    /**
     * Returns null for a null or zero-sized bitmap.
     */
    public static Bitmap cropSquare(Bitmap src) {
        Bitmap retval = null;
        if (src != null && src.getWidth() != 0 && src.getHeight() != 0) {
            int dstWidth = src.getWidth();// 返回 Bitmap 对象的宽度
            int dstHeight = src.getHeight();// 返回 Bitmap 对象的高度
            // The square's side is the shorter edge and it is centred; for example, 300x200 gives
            // side 200, paddingX 50 and paddingY 0.
            int offset = Math.min(dstWidth, dstHeight);
            int longSide = offset;
            int shortSide = offset;
            int paddingX = (dstWidth - longSide) / 2;
            int paddingY = (dstHeight - shortSide) / 2;
            retval = Bitmap.createBitmap(src, paddingX, paddingY, longSide, shortSide);
        }
        return retval;
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 and returns its absolute path, or "" on failure.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String filename) {
        String imagePath = "";
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        File filesDir = context.getExternalCacheDir();
        if (filesDir == null) {
            filesDir = context.getCacheDir();// 保存到内部存储空间目录
        }
        File imageFile = new File(filesDir, filename);
        // An existing file with the same name is reused and overwritten, not appended to.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
                return "";
            }
        }
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(imageFile);
            // A null bitmap returns "" after the file has been opened, which leaves that file
            // empty; finally still closes the stream.
            if (bitmap == null)
                return "";
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
            outStream.flush();
            outStream.close();
            // compress reports false when encoding fails, and the path then stays "".
            if (result) {
                imagePath = imageFile.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            // The path is still "" at this point, so a missing directory also gives "".
            return imagePath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.closeAndLog(outStream);
        }
        return imagePath;
    }

    /**
     * Returns CODE_EMPTY for "" and CODE_INVALID when the text holds "@%" or any 4-byte UTF-8
     * sequence; otherwise returns CODE_OK. text must not be null.
     */
    public static int checkTextValidity(String text) {
        int retval = CODE_OK;
        if (text.isEmpty())
            retval = CODE_EMPTY;
        else {
            if (text.contains("@%")) {
                retval = CODE_INVALID;
            } else {
                try {
                    byte[] utf8Bytes = text.getBytes("UTF-8");
                    for (byte b : utf8Bytes) {
                        // Only the lead byte of a 4-byte UTF-8 sequence has all four top bits set,
                        // and such sequences encode code points above U+FFFF. For example, U+1F600
                        // starts with 0xF0, while emoji inside the BMP, which take 3 bytes, pass.
                        if ((b & 0xF0) == 0xF0) {
                            // has emoji
                            retval = CODE_INVALID;
                            break;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    retval = CODE_INVALID;
                }

            }
        }

        return retval;
    }

    /**
     * 格式化时间
     *
     * @param millSec 时间的毫秒数(1970至今)
     */
    public static String formatDate(long millSec, String pattern) {
        Date date = new Date(millSec);
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException to the caller.
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(date);
    }

    /**
     * Returns the parsed date as whole seconds since the epoch, as a decimal string, or "0" when
     * dateStr does not match the pattern.
     */
    public static String parseDateToTimestamp(String dateStr, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String retval = "0";
        try {
            Date date = format.parse(dateStr);
            // Integer division drops the milliseconds, so any time within the same second gives
            // the same value.
            long timestamp = date.getTime() / 1000;
            retval = String.valueOf(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            retval = "0";
        }

        return retval;
    }

    /**
     * Counts above 10000 are shortened to thousands with one decimal: 12345 gives "12.3k", 12000
     * gives "12k", exactly 10000 gives "10k" and 9999 stays "9999".
     */
    public static String formatSignedCount(int count, boolean hasSign) {
        String retval = null;
        int countAbs = Math.abs(count);
        if (countAbs > 10000) {
            String unit = "k";
            // The tenths digit is cut off, not rounded, so 12999 gives "12.9k".
            int suffix = countAbs % 1000 / 100;
            if (suffix > 0) {
                retval = countAbs / 1000 + "." + suffix + unit;
            } else {
                retval = countAbs / 1000 + unit;
            }
        } else if (countAbs == 10000) {
            retval = "10k";
        } else {
            retval = "" + countAbs;
        }
        // Without hasSign the sign is lost because the absolute value was formatted, so -500 gives
        // "500". With it, -500 gives "-500", and 0 gets no sign.
        if (hasSign) {
            if (count > 0) {
                retval = "+" + retval;
            } else if (count < 0) {
                retval = "-" + retval;
            }
        }

        return retval;
    }

    /**
     * Same rules as formatSignedCount without the absolute value, so negative counts are never
     * shortened; for example, -20000 stays "-20000".
     */
    public static String formatCount(int count) {
        String retval = null;
        if (count > 10000) {
            String unit = "k";
            int suffix = count % 1000 / 100;
            if (suffix > 0) {
                retval = count / 1000 + "." + suffix + unit;
            } else {
                retval = count / 1000 + unit;
            }
        } else if (count == 10000) {
            retval = "10k";
        } else {
            retval = "" + count;
        }

        return retval;
    }

    /** The SIM's subscriber id, or "" when it cannot be read. */
    public static String getSubscriberId(Context context) {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, also gives "".
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }


    /** At most two decimals, trailing zeros dropped: 1.5f gives "1.5", 2f gives "2". */
    public static String formatFloat(float value) {
        // new BigDecimal(float) takes the float's exact binary value, so 0.125f rounds half up to
        // "0.13". toPlainString keeps 100f as "100" instead of "1E+2".
        return new java.math.BigDecimal(value).setScale(2, java.math.BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** The views with the given ids under root, in the order of ids. */
    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> T[] findViewsById(Class<T> type, android.view.View root, int[] ids) {
        // Array.newInstance builds a real array of the given class. An id that is not found leaves
        // null in its slot, and a view of another class throws ArrayStoreException when stored.
        T[] views = (T[]) java.lang.reflect.Array.newInstance(type, ids.length);
        for (int i = 0; i < ids.length; i++) {
            views[i] = (T) root.findViewById(ids[i]);
        }
        return views;
    }

    public static int dpToPx(Context context, float dp) {
        // Multiplies by the screen density and rounds to the nearest pixel; for example, 10 dp at
        // density 2.5 gives 25 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Reverses the array in place. */
    public static void reverseArray(Object[] array) {
        // The two indexes move toward each other, so an odd length leaves the middle element in
        // place and an empty array is untouched.
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            Object tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    /** A copy of the bitmap with corners rounded by radius pixels. */
    public static Bitmap roundBitmap(Bitmap src, float radius) {
        // ARGB_8888 has an alpha channel, which lets the cut-off corners stay transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.RectF rect = new android.graphics.RectF(0, 0, src.getWidth(), src.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the source's pixels
        // only where that mask is opaque, so the area outside the rounded corners stays
        // transparent.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * Records a local note (e.g. the store's exchange receipt) as a message in the shared
     * MessageManager store, in the same list form the server's message JSON has.
     */
    public static void saveMessageRecord(Context context, String text) {
        try {
            JSONObject item = new JSONObject();
            // The id is "local_" followed by the current time in milliseconds.
            item.put("msg_id", "local_" + System.currentTimeMillis());
            item.put("title", text);
            JSONObject obj = new JSONObject();
            obj.put("dataList", new JSONArray().put(item));
            MessageManager.getInstance(context).handleMessageJson(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
