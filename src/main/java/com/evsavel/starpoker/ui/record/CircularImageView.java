/*
 * Clips an ImageView's rendering to a centered circle and strokes an optional border around it.
 * draw renders the normal ImageView output into an offscreen buffer and applies a circular mask
 * with DST_IN, so pixels outside the circle become transparent. It then strokes the border and
 * copies the buffer to the real canvas. Both bitmaps are cached behind weak references and rebuilt
 * when they have been collected or when their size no longer fits. Every constructor calls
 * initPaints, which sets up the three paints and reads the border attributes.
 */
package com.evsavel.starpoker.ui.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class CircularImageView extends ImageView
{
    private Paint borderPaint;
    private Paint xferPaint;
    private Paint maskPaint;
    /**
     * Reused while it is at least as large as the view; each draw clears the whole bitmap first,
     * so a larger old bitmap leaves no stale pixels.
     */
    private WeakReference<Bitmap> bufferCache;
    /**
     * Must match the view size exactly, because its circle is drawn at the view's center when the
     * bitmap is made.
     */
    private WeakReference<Bitmap> maskCache;

    public CircularImageView(Context context)
    {
        super(context);
        initPaints(null, 0, 0);
    }

    public CircularImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initPaints(attrs, 0, 0);
    }

    public CircularImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(attrs, defStyleAttr, defStyleRes);
    }

    private Bitmap getBufferBitmap()
    {
        /* cleared or too small...make a new one */
        Bitmap bitmap = null;
        if (bufferCache != null)
            bitmap = bufferCache.get();
        if (bitmap == null || bitmap.getWidth() < getWidth() || bitmap.getHeight() < getHeight())
        {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bufferCache = new WeakReference<Bitmap>(bitmap);
        }
        return bitmap;
    }

    private Bitmap getMaskBitmap()
    {
        /* cleared or a different size...make a new one */
        Bitmap bitmap = null;
        if (maskCache != null)
            bitmap = maskCache.get();
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())
        {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCache = new WeakReference<Bitmap>(bitmap);

            Canvas c = new Canvas(bitmap);

            // Starts fully transparent, so only the circle carries alpha for the DST_IN pass.
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The circle touches the shorter side: a 120 by 80 view gets a 40 px radius centered
            // at (60, 40).
            final float r = Math.min(getWidth(), getHeight()) * 0.5f;
            c.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, r, maskPaint);
        }

        return bitmap;
    }

    @Override
    public void draw(Canvas canvas)
    {
        /* Get the buffer canvas */
        final Bitmap bitmap = getBufferBitmap();
        final Canvas c = new Canvas(bitmap);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        /* Draw the content (via ImageView) to the buffer */
        final int saveCount = c.save();
        super.draw(c);
        // Restoring to the saved count means the mask and border are drawn with the buffer canvas
        // back in its initial state.
        c.restoreToCount(saveCount);

        /* Mask off the region outside the circle */
        c.drawBitmap(getMaskBitmap(), 0, 0, xferPaint);

        /* Draw a border on top of the content */
        final float r = Math.min(getWidth(), getHeight()) * .5f - borderPaint.getStrokeWidth() * .5f;
        // The radius is reduced by half the stroke width, so the whole border line stays inside
        // the view.
        c.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, r, borderPaint);

        /* Draw the buffer to the caller */
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void initPaints(AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // Each paint is created only while it is still null, so repeated calls keep the existing
        // paints.
        if (borderPaint == null)
        {
            /* software layer on API 11 to 17 */
            if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11)
            {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Index 0 is the border width, default 0, and index 1 its color, default transparent,
            // so no border shows without attributes.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, com.evsavel.starpoker.R.styleable.CircularImageView, defStyleAttr, defStyleRes);
            float borderWidth = a.getDimension(0, 0);
            int borderColor = a.getColor(1, Color.TRANSPARENT);
            a.recycle();

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        if (xferPaint == null)
        {
            xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the buffer's pixels only where the mask is opaque.
            xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }

        if (maskPaint == null)
        {
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Opaque white gives full alpha inside the circle; under DST_IN only the mask's alpha
            // reaches the output, not its color.
            maskPaint.setColor(0xFFFFFFFF);
        }
    }

}
