/*
 * Draws an ImageView clipped to a circle, with a ring border set by the borderWidth and
 * borderColor attributes. Each draw renders the view into an off-screen bitmap, clips it, strokes
 * the ring and copies the bitmap to the real canvas. The bitmap is cached through a weak reference
 * and rebuilt when it is gone or smaller than the view.
 */
package com.bd.mobogame.im.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.resources.AppResources.StyleableIds;

import java.lang.ref.WeakReference;

public class CircularImageView extends ImageView {

    /**
     * Weak, so the garbage collector may reclaim the bitmap between draws, and getBitmap then
     * makes a new one.
     */
    private WeakReference<Bitmap> bitmapRef;
    private Paint borderPaint;
    private Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);

        initBorder(null, 0, 0);
    }

    public CircularImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initBorder(attrs, 0, 0);
    }

    public CircularImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBorder(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initBorder(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A cached bitmap at least as large as the view in both directions is reused even if it is
     * bigger, since everything is drawn from 0,0. Otherwise a new ARGB_8888 bitmap the size of the
     * view is made.
     */
    private Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (bitmapRef != null) {
            bitmap = bitmapRef.get();
        }
        if (bitmap != null) {
            if (bitmap.getWidth() < getWidth()
                    || bitmap.getHeight() < getHeight()) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapRef = new WeakReference<>(bitmap);
        }
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Clears what the last frame left in the reused bitmap, including the corners outside the
        // circle.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        int saveCount = bitmapCanvas.getSaveCount();
        bitmapCanvas.save();

        // Example: a 100 by 80 view gets a circle centered at 50,40 with radius 40, fitting the
        // shorter side.
        float radius = Math.min(getWidth(), getHeight()) * 0.5f;
        clipPath.reset();
        clipPath.addCircle(0.5f * getWidth(), 0.5f * getHeight(), radius, Path.Direction.CW);

        bitmapCanvas.clipPath(clipPath);
        super.draw(bitmapCanvas);
        bitmapCanvas.restoreToCount(saveCount);

        // The stroke is centered on its path, so shrinking the radius by half the stroke keeps the
        // ring inside the circle. A 4 pixel border on the radius-40 circle above is drawn at 38
        // and covers 36 to 40.
        radius = radius - (0.5f * borderPaint.getStrokeWidth());
        bitmapCanvas.drawCircle(0.5f * getWidth(), 0.5f * getHeight(), radius, borderPaint);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void initBorder(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (borderPaint == null) {
            // A software layer is set only on API levels 11 through 17, and setLayerType does not
            // exist before 11.
            if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Without these attributes the width is zero and the color transparent, so no ring is
            // seen.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.CircularImageView, defStyleAttr, defStyleRes);
            float borderWidth = typedArray.getDimension(StyleableIds.CircularImageView_borderWidth, 0f);
            int borderColor = typedArray.getColor(StyleableIds.CircularImageView_borderColor, Color.TRANSPARENT);
            typedArray.recycle();

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }
}
