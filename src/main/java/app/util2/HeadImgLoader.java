/*
 * Loads and shows player head images through Universal Image Loader, building each image URL from
 * a player id. An id of -1 gives an empty URL, and the display paths then show the default
 * drawable instead of loading. TagCheckingImageAware stamps a view with the URL it expects, so a
 * late result for a reused view is dropped. getCachedHead checks the memory cache first, then
 * decodes the disk cache file with downsampling.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melsaro.net.ApiEndpoints;
import com.evsavel.starpoker.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

public class HeadImgLoader
{
    /**
     * Callback for loadHead; overriding onHeadFailed is optional because it does nothing by
     * default.
     */
    public static abstract class HeadImgCallback
    {
        public abstract void onHeadLoaded(Bitmap headImg);

        public void onHeadFailed()
        {
        }
    }

    /**
     * Sets an image only if the view's tag still matches the tag given here; a newer wrapper or
     * clearHeadTag changes the tag, so older loads are ignored.
     */
    public static class TagCheckingImageAware extends ImageViewAware
    {
        private String tag;

        public TagCheckingImageAware(ImageView imageView, String tag)
        {
            super(imageView);
            this.tag = tag;
            // Written at construction, so the most recently built wrapper for a view is the one
            // whose load can fill it.
            imageView.setTag(R.id.head_img_tag_id, this.tag);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View imageView)
        {
            // A null tag never matches, so nothing is set.
            if (tag != null && tag.equals(imageView.getTag(R.id.head_img_tag_id)))
            {
                super.setImageBitmapInto(bitmap, imageView);
            }
        }

        @Override
        protected void setImageDrawableInto(Drawable drawable, View imageView)
        {
            if (tag != null && tag.equals(imageView.getTag(R.id.head_img_tag_id)))
            {
                super.setImageDrawableInto(drawable, imageView);
            }
        }
    }

    public static void clearHeadTag(ImageView imageView)
    {
        // After this, no existing TagCheckingImageAware sets an image into the view.
        imageView.setTag(R.id.head_img_tag_id, null);
    }

    public static final String TAG = "HeadImgLoader";

    /**
     * Returns the avatar prefix followed by the id, or an empty string for -1; a null id is not -1
     * and is appended as the text null.
     */
    public static String buildHeadUrl(String playerId)
    {
        String headUrl = "";
        if (!"-1".equals(playerId))
        {
            headUrl = ApiEndpoints.AVATAR_URL_PREFIX + playerId;
        }

        return headUrl;
    }

    public static void loadHead(String playerId, final HeadImgCallback callback)
    {
        // Ids null, 0, 1 and -1 fail at once without a network call; callback may be null.
        if (playerId == null || playerId.equals("0") || playerId.equals("1") || playerId.equals("-1"))
        {
            if (callback != null)
            {
                callback.onHeadFailed();
            }
        }
        else
        {
            String url = HeadImgLoader.buildHeadUrl(playerId);
            // loadImage delivers the result through the listener rather than into a view.
            ImageLoader.getInstance().loadImage(url, new ImageLoadListener(callback));
        }
    }

    /**
     * Forwards Universal Image Loader results to a HeadImgCallback; start and cancel are ignored,
     * so a cancelled load calls neither callback method.
     */
    public static class ImageLoadListener implements ImageLoadingListener
    {
        private HeadImgCallback callback;

        public ImageLoadListener(HeadImgCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
        }

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason failReason)
        {
            if (callback != null)
            {
                callback.onHeadFailed();
            }
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage)
        {
            if (callback != null)
            {
                callback.onHeadLoaded(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
        }
    }

    /**
     * Shows the bitmap as the default while the head loads, without tag checking.
     */
    public static void showBitmapHead(Bitmap bitmap, String headId, ImageView headView)
    {
        HeadImgLoader.showDrawableHead(new BitmapDrawable(bitmap), headId, headView, false);
    }

    /**
     * With no URL for the id, the drawable is set straight away; otherwise it shows while the
     * image loads. With doTagCheck, the view is tagged with the URL so only that URL's load can
     * fill it.
     */
    public static void showDrawableHead(Drawable drawable, String headId, ImageView headView, boolean doTagCheck)
    {
        final String headUrl = HeadImgLoader.buildHeadUrl(headId);
        if (headUrl == null || headUrl.isEmpty())
        {
            headView.setImageDrawable(drawable);
        }
        else
        {
            ImageAware imageView = doTagCheck ? new TagCheckingImageAware(headView, headUrl) : new ImageViewAware(headView);
            HeadImgLoader.loadHeadInto(drawable, headId, imageView);
        }
    }

    public static void loadHeadInto(Drawable defaultDrawable, String headId, ImageAware imageView)
    {
        // The default appears while loading, and results are cached on disk and in memory, which
        // is where getCachedHead looks.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        // The URL is rebuilt here because callers can reach this method directly with any id.
        String headUrl = HeadImgLoader.buildHeadUrl(headId);
        if (headUrl == null || headUrl.isEmpty())
        {
            // show default
            imageView.setImageDrawable(defaultDrawable);
        }
        else
        {
            ImageLoader.getInstance().displayImage(headUrl, imageView, options);
        }
    }

    /**
     * Shows the bundled avatar drawable as the default while the head for playerId loads.
     */
    public static void showAvatar(Context context, String sess, String playerId, ImageView headView)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.avatar);
        showDrawableHead(defaultDrawable, playerId, headView, false);
    }

    public static void showAvatarById(Context context, int sess, String playerId, ImageView headView)
    {
        showAvatar(context, String.valueOf(sess), playerId, headView);
    }

    /**
     * Returns the bitmap behind the avatar resource, or null if that resource is not a
     * BitmapDrawable.
     */
    public static Bitmap getDefaultAvatarBitmap(Context context, boolean isMale)
    {
        int id = R.drawable.avatar;
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(id);
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        else
        {
            return null;
        }
    }

    public static Bitmap getDefaultAvatarBitmap(Context context, byte gender)
    {
        // Gender 1 maps to false and any other value to true.
        return HeadImgLoader.getDefaultAvatarBitmap(context, gender != 1);
    }

    public static Bitmap getDefaultAvatarBitmap(Context context, String gender)
    {
        // null and any value other than "1" map to true.
        return HeadImgLoader.getDefaultAvatarBitmap(context, gender == null || !gender.equals("1"));
    }

    /**
     * Returns a cached head for the id without any network access, trying the memory cache first
     * and then decoding the disk cache file. It returns null when neither has the image or the id
     * is -1.
     */
    public static Bitmap getCachedHead(String playerId)
    {
        Bitmap bitmap = null;

        if (!"-1".equals(playerId))
        {
            final String url = buildHeadUrl(playerId);
            List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            // A cached bitmap of any size for the URL is accepted, and the first match is used.
            if (bitmaps.size() > 0)
            {
                bitmap = bitmaps.get(0);
            }
            else
            {
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(url);
                if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0)
                {
                    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                    // The first pass reads only the dimensions; a zero size means the file cannot
                    // be decoded as an image.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
                    if (options.outWidth == 0 || options.outHeight == 0)
                    {
                        return null;
                    }

                    options.inJustDecodeBounds = false;
                    // Images over 256 on either side are subsampled by the smaller ratio, rounded.
                    // Example: 1024x600 gives sx 4.0 and sy 2.34, so inSampleSize = (int)(0.5 +
                    // 2.34) = 2, decoding about 512x300.
                    if (options.outWidth > 256 || options.outHeight > 256)
                    {
                        final float sx = options.outWidth / 256.0f;
                        final float sy = options.outHeight / 256.0f;
                        options.inScaled = true;
                        options.inSampleSize = (int) (0.5f + Math.min(sx, sy));
                    }

                    try
                    {
                        bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
                    }
                    catch (java.lang.OutOfMemoryError e)
                    {
                        // Running out of memory while decoding leaves bitmap null instead of
                        // crashing.
                        Log.e(HeadImgLoader.TAG, "getHeadFromDiskCache: OutOfMemory!");
                    }
                }
            }
        }

        return bitmap;
    }
}
