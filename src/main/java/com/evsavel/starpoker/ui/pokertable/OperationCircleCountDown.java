/*
 * Draws a shrinking circular countdown around a seat. A filled pie and a stroked ring shrink
 * clockwise from the top, a dot from a level-list drawable rides the start of the remaining arc,
 * and optional seconds text sits in the middle. Time is worked out on each draw from startMillis,
 * totalMillis and pauseMillis rather than kept as a tick count. onDraw queues a redraw every 50 ms
 * through a weakly held handler, so the animation runs only while drawing continues. When time
 * runs out the listener is told once, and the dot blinks at the top until stop is called. A
 * TimeRemainTrigger fires when the remaining time crosses its threshold from above.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 座位上的圆环倒计时控件
 */
public class OperationCircleCountDown extends View {
    private final static String     TAG         = "OPCircleCountDown";
    /**
     * Only message type used; onDraw removes any queued one before sending a new one, so at most
     * one redraw is pending.
     */
    private final static int        MSG_REDRAW  = 50;
    private InvalidateHandler       handler;
    
    private Paint                   fillPaint   = null;
    private Paint                   strokePaint = null;
    private Paint                   textPaint   = null;
    private LevelListDrawable dotDrawable;
    private Point                   dotSize;

    /**
     * Milliseconds in the current countdown; addSeconds may shrink it to just the remaining part
     * while moving startMillis to now.
     */
    private long                    totalMillis = 1;
    /**
     * Wall-clock time at which counting is treated as begun. After stop it is 0, which makes
     * elapsed huge, so onDraw takes the timed-out branch and, with timedOut cleared, draws
     * nothing.
     */
    private long                    startMillis = 0;

    private RectF                   outerRect   = new RectF();

    private RectF                   innerRect   = new RectF();

    private int                     strokeWidth = 0;

    /**
     * counting means the timeout has not been reported yet. timedOut means the blinking dot is
     * drawn once time is up; startCountDown sets it and only stop clears it.
     */
    private boolean                 counting    = false;
    private boolean                 timedOut    = false;

    /**
     * Wall-clock time of the pause, or 0 when not paused; onDraw freezes elapsed at this value.
     */
    private long                    pauseMillis = 0;

    private OnTimeOutListener       timeOutListener;
    private TimeRemainTrigger       timeRemainTrigger;

    private boolean                 showSeconds = true;

    private String                  secondsFormat;

    public OperationCircleCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ring thickness in px; it also widens the view and insets the drawing rects so the ring
        // fits inside the bounds.
        strokeWidth = (int) getResources().getDimension(R.dimen.player_count_down_circle_mask_width);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.count_down_text_color));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.font_12));
        textPaint.setShadowLayer(5, 2, 2, Color.BLACK);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.BLUE);
        fillPaint.setStrokeWidth(0);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        handler = new InvalidateHandler(this);
        
        // Level 0 is the moving dot, and after timeout levels 0 to 2 cycle for the blink. The
        // intrinsic size pads the view so the dot is not clipped at the edge.
        dotDrawable = (LevelListDrawable) context.getResources().getDrawable(R.drawable.count_down_dot);
        dotSize = new Point();
        if (dotDrawable != null) {
            dotDrawable.setLevel(0);
            dotSize.x = dotDrawable.getIntrinsicWidth();
            dotSize.y = dotDrawable.getIntrinsicHeight();
        }

        secondsFormat = context.getString(R.string.game_count_down_seconds);
    }

    /**
     * 设置时间触发
     */
    public void setTimeRemainTrigger(TimeRemainTrigger trigger) {
        timeRemainTrigger = trigger;
    }
    
    public void setShowCountDownSeconds(boolean show) {
        showSeconds = show;
    }
    
    public void setOnTimeOutListener(OnTimeOutListener listener) {
        timeOutListener = listener;
    }
    
    public void setPaused(boolean paused) {
        if (paused) {
            // A pause is recorded only while counting, so pausing an idle or already reported
            // countdown leaves nothing for resume to shift.
            if (counting) {
                pauseMillis = System.currentTimeMillis();   //记录暂停的时间
            }
        } else {
            if (pauseMillis != 0) {
                // Moves the start forward by the paused span, e.g. start 1000, paused at 4000 and
                // resumed at 10000 gives start 7000, so elapsed picks up again at 3000.
                startMillis = System.currentTimeMillis() - (pauseMillis - startMillis);  //重新记录开始时间
                pauseMillis = 0;
            }
        }
        invalidate();
    }

    /**
     * 重置已过时间
     */
    private void resetElapsed () {
        startMillis = 0;
        invalidate();
    }

    /**
     * 设置布局
     */
    public void layoutFor (int x, int y, int w, int h, boolean zeroElapsed) {
        // Zeroing sets startMillis to 0; if a countdown is still counting, the next draw treats it
        // as timed out and calls the listener.
        if (zeroElapsed) {
            resetElapsed();
        }
        // The circle is square and sized by the shorter side.
        int side = Math.min(w, h);
        applyLayout(x, y, side, side);
    }

    /**
     * 应用布局
     */
    private void applyLayout (int left, int top, int height, int width) {
        // Negative positions are clamped to 0 before the stroke and dot offsets are subtracted.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example with stroke 6, dot 10 and side 100: the view is 116 wide with left margin x-8,
        // and updateRects puts the ring's centre line from 8 to 108, i.e. from x to x+100 in the
        // parent. Margins apply only when the parent uses MarginLayoutParams.
        layoutParams.width = width + strokeWidth + dotSize.x;
        layoutParams.height = height + strokeWidth + dotSize.y;

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                    left - strokeWidth / 2 - dotSize.x / 2,
                    top - strokeWidth / 2 - dotSize.y / 2,
                    0, 0);
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 设置被计时控件的背景颜色
     * */
    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    /**
     * 设置计时器颜色
     */
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void start(int seconds) {
        startCountDown(seconds, 0);
    }
    
    /**
     * The fill pie reaches the outer edge of the ring: the inner rect is inset by half the dot
     * only, and the outer rect also by half the stroke, because a stroke is painted centred on its
     * path.
     */
    private void updateRects () {
        innerRect.left = (dotSize.x) / 2;
        innerRect.top = (dotSize.y) / 2;
        innerRect.right = getWidth() - (dotSize.x) / 2;
        innerRect.bottom = getHeight() - (dotSize.y) / 2;

        outerRect.left = strokeWidth / 2 + (dotSize.x) / 2;
        outerRect.top = strokeWidth / 2 + (dotSize.y) / 2;
        outerRect.right = getWidth() - strokeWidth / 2 - (dotSize.x) / 2;
        outerRect.bottom = getHeight() - strokeWidth / 2 - (dotSize.y) / 2;
    }

    /**
     * @param seconds: 计时秒数
     * @param elapsedSeconds: 已经过时间
     * */
    public void startCountDown(int seconds, int elapsedSeconds) {
        totalMillis = seconds * 1000;
        // Back-dating startMillis resumes a partly used countdown, e.g. 20 s with 5 already
        // elapsed shows 15 s left and an arc already 90° gone.
        startMillis = System.currentTimeMillis() - elapsedSeconds * 1000;  //记录开始计时时间
        counting = true;
        // Set at the start so the blinking dot appears once time runs out.
        timedOut = true;
        pauseMillis = 0;
        invalidate();
        if (timeRemainTrigger != null) {
            // Resetting means the trigger cannot fire on the first check of the new countdown; see
            // TimeRemainTrigger.
            timeRemainTrigger.reset();
        }
    }

    /**
     * 延长行动时间
     * @param seconds 延长秒数
     */
    public void addSeconds(int seconds) {
        // Worked case: total 10000 and elapsed 4000, plus 5 s, gives total 15000, rebased to 11000
        // from now. If time had already run out, e.g. elapsed 12000 of 10000, it becomes 3000 from
        // now, and counting is re-armed so a later timeout is reported again.
        long millis = totalMillis;
        totalMillis += seconds * 1000;
        long current = System.currentTimeMillis();
        long elapsed = current - startMillis;
        if (elapsed < totalMillis) {
            //未超时：从现在起重新计时
            totalMillis -= elapsed; //总时间为剩余时间
            startMillis = current;  //开始时间为现在
            counting = true;
        }
        // A redraw is requested only when the old time had already run out; otherwise the 50 ms
        // redraw loop that onDraw started picks up the new values.
        if (elapsed > millis) {
            invalidate();
        }
    }

    public void stop() {
        startMillis = 0;
        pauseMillis = 0;
        counting = false;
        timedOut = false;
        if (timeRemainTrigger != null) {
            timeRemainTrigger.reset();
        }
        invalidate();
    }

    /**
     * Reports the timeout at most once per start, because counting is cleared before the listener
     * is called.
     */
    private void notifyTimeOut () {
        if (counting) {
            counting = false;
            if (timeOutListener != null) {
                timeOutListener.onTimeOut();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        handler.removeMessages(MSG_REDRAW); //取消绘制消息

        // While paused, elapsed is measured up to the pause moment, so the arc and the text
        // freeze.
        long time = pauseMillis == 0 ? System.currentTimeMillis() : pauseMillis;
        long elapsed = time - startMillis;

        updateRects();

        if (timeRemainTrigger != null) {
            // Checked on every frame, before the branch, so the trigger also sees negative
            // remaining time after a timeout.
            timeRemainTrigger.checkTrigger(totalMillis - elapsed);
        }

        if (elapsed < totalMillis) {
            // Long arithmetic truncated to whole degrees: elapsed 3000 of 10000 gives 108, so both
            // arcs start at 18° and sweep 252° clockwise to the top, leaving the used part empty.
            float angle = 360L * elapsed / totalMillis; //应绘制的角度

            canvas.drawArc(innerRect, angle - 90, 360 - angle, true, fillPaint);
            canvas.drawArc(outerRect, angle - 90, 360 - angle, false, strokePaint);

            dotDrawable.setLevel(0);
            // In canvas angles 270 is the top (y grows downward), so the dot sits where the
            // remaining arc begins.
            drawDot(canvas, outerRect, (270 + angle) % 360);
            handler.sendEmptyMessageDelayed(MSG_REDRAW, 50);    //持续绘制
            if (showSeconds) {
                int height = getHeight();
                // Adding 800 ms before dividing rounds up once more than 200 ms of a second is
                // left, e.g. 4300 ms shows 5 and 4100 ms shows 4. The y value centres the glyphs
                // vertically from ascent and descent.
                canvas.drawText(String.format(Locale.US, secondsFormat, (totalMillis - elapsed + 800) / 1000), getWidth() / 2, (height - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
            }
        } else {
            notifyTimeOut();
            // The dot blinks at the top, switching among levels 0, 1 and 2 every 150 ms of
            // wall-clock time.
            if (timedOut) {
                long time2 = System.currentTimeMillis();
                dotDrawable.setLevel((int) (time2 /150 % 3));
                drawDot(canvas, outerRect, 270);
                handler.sendEmptyMessageDelayed(MSG_REDRAW, 50);
            }
        }
    }

    /**
     * Places the dot's centre on the ellipse inscribed in rect at the given canvas angle. 270 is
     * the top and 90 the bottom; otherwise x comes from x²/a² + y²/b² = 1 with y = x·tanθ, and its
     * sign is set by the quadrant.
     */
    private void drawDot(Canvas canvas, RectF rect, float angle) {
        float offsetX = 0;
        final float halfW = rect.width() / 2;
        float offsetY = rect.height() / 2;
        if (Math.abs(angle - 270) < 0.1f) {
            offsetY = -offsetY;
        } else if (!(Math.abs(angle - 90) < 0.1f)) {
            // 求椭圆上该角度对应的点
            float tanTheta = (float) Math.tan(angle / 180 * 3.14);
            offsetX = (float) Math.sqrt(1 / (tanTheta * tanTheta / (offsetY * offsetY) + 1 / (halfW * halfW)));
            if (angle > 90 && angle < 270) {
                offsetX = -offsetX;
            }
            offsetY = tanTheta * offsetX;
        }
        
        final int x = (int) (offsetX - dotSize.x/2 + rect.centerX());
        final int y = (int) (offsetY - dotSize.y/2 + rect.centerY());
        dotDrawable.setBounds(x, y, dotSize.x + x, dotSize.y + y);
        dotDrawable.draw(canvas);
    }

    public interface OnTimeOutListener {
        public void onTimeOut();
    }

    /**
     * Fires onTrigger when the remaining time drops from above the threshold to at or below it,
     * e.g. threshold 5000 with checks at 5020 and then 4970 fires at 4970. lastRemain starts at -1
     * and goes back to -1 on reset, so with a non-negative threshold nothing fires if the first
     * check after a start is already below it.
     */
    static public abstract class TimeRemainTrigger {
        private long    threshold = -1;
        private long    lastRemain = -1;

        public TimeRemainTrigger(long threshold) {
            this.threshold = threshold;
        }

        private void reset() {
            this.lastRemain=-1;
        }

        private void checkTrigger(long remain) {
            if (remain <= threshold && threshold < lastRemain) {
                onTrigger();
            }
            lastRemain = remain;
        }

        protected abstract void onTrigger();
    }

    /**
     * Holds the view weakly so queued redraw messages do not keep a detached view alive; each
     * message only invalidates, which leads to the next onDraw.
     */
    static private class InvalidateHandler extends Handler {
        private WeakReference<OperationCircleCountDown> viewRef;

        InvalidateHandler(OperationCircleCountDown view) {
            viewRef = new WeakReference<OperationCircleCountDown>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
