/*
 * Plays an animated GIF resource, or shows it as a still drawable when it cannot be decoded as a
 * movie. setGifImage decodes the image and restarts the clock. onDraw picks the frame from the
 * time elapsed since then, scales it uniformly, and invalidates itself so drawing continues while
 * a movie is loaded.
 */
package com.evsavel.starpoker.ui.pokertable.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource (the emoji a player throws at a seat). A resource that is not a GIF
 * is shown as a still drawable.
 */
public class GifView extends View {

    /** How the picture fills the view: FIT keeps it whole, COVER fills the view and crops. */
    public enum ImageType {
        FIT, COVER
    }

    private Movie movie;
    private Drawable still;
    private long startTime;
    /**
     * -1 means no fixed size; onMeasure uses the given size only when both width and height are
     * positive.
     */
    private int width = -1;
    private int height = -1;
    private ImageType imageType = ImageType.FIT;

    public GifView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    public void setGifImageType(ImageType type) {
        this.imageType = type;
        invalidate();
    }

    public void setGifImage(int resId) {
        movie = null;
        still = null;
        try {
            InputStream in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
            in.close();
        } catch (Exception e) {
            movie = null;
        }
        // A stream that yields no movie or a zero width is shown as a plain drawable instead.
        if (movie == null || movie.width() <= 0) {
            movie = null;
            still = getResources().getDrawable(resId);
        }
        // Restarting the clock makes each new image play from its first frame.
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null) {
            // A zero duration is taken as 1000 ms so the modulo below never divides by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
            float sx = (float) getWidth() / Math.max(1, movie.width());
            float sy = (float) getHeight() / Math.max(1, movie.height());
            // Example: a 200x100 view and a 100x100 movie give sx 2 and sy 1, so FIT scales by 1
            // and COVER by 2, cropped to the view.
            float scale = imageType == ImageType.COVER ? Math.max(sx, sy) : Math.min(sx, sy);
            canvas.save();
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Redrawing right away moves the animation on to its next frame.
            invalidate();
        } else if (still != null) {
            still.setBounds(0, 0, getWidth(), getHeight());
            still.draw(canvas);
        }
    }
}
