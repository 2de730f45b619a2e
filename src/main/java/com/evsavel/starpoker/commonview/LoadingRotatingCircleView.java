/*
 * Each Dot keeps a fixed time offset into a shared six-phase cycle. On every draw, the time since
 * startTime becomes a PhaseFrame per dot through AnimationPhase.computeFrame. Dot.draw maps the
 * frame's offset onto the horizontal span set in onLayout and its scale onto the radius. Every
 * onDraw schedules another draw 50 ms later, so the animation keeps going while the view is drawn.
 * The preferred size is 40 px high, with 40 px for each dot and for each gap between dots.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * A rotating circle loading animation.
 * There are three dots in this view:
 * At the beginning of animation, they stay at the left, middle and right position. After a fixed duration,
 * they all move to another position: left->middle, middle->right, right->left, stay there for a fixed
 * duration and then move on in the same way.
 */
public class LoadingRotatingCircleView extends View {

    /**
     * One Paint serves all dots; each Dot sets its own color just before drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Dot> dots = new ArrayList<>();
    /**
     * The animation clock is measured from this value, and nothing shown changes it from 0.
     */
    private long startTime = 0;

    public LoadingRotatingCircleView(Context context) {
        super(context);
        initDots();
    }

    public LoadingRotatingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDots();
    }

    public LoadingRotatingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDots();
    }

    /**
     * The offsets are the start times of LeftStop, MiddleStop and RightStop: 0, 600 and 1200 ms
     * with 300 ms phases. This places the three dots left, middle and right at time zero, all with
     * radius 20.
     */
    private void initDots() {
        dots.add(new Dot(AnimationPhase.LeftStop.getStartTime(), 0xFFD8C78A, 20.0f));
        dots.add(new Dot(AnimationPhase.MiddleStop.getStartTime(), 0xFFE2C150, 20.0f));
        dots.add(new Dot(AnimationPhase.RightStop.getStartTime(), 0xFFDFB112, 20.0f));
    }

    private int measureWidth(int measureSpec) {
        int result;
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                // Three dots give 40 × (2 × 3 − 1) = 200 px, capped by the parent's limit.
                result = Math.min(40 * (2 * dots.size() - 1), MeasureSpec.getSize(measureSpec));
                break;
            default:
                result = 40 * (2 * dots.size() - 1);
                break;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                // 40 px is the diameter of a full-size 20 px dot.
                result = Math.min(40, MeasureSpec.getSize(measureSpec));
                break;
            default:
                result = 40;
                break;
        }
        return result;
    }

    /**
     * Draws only the dots whose current phase moves in the given direction.
     *
     * @param canvas    The canvas of this view
     * @param direction the direction to draw
     */
    private void drawDots(Canvas canvas, int direction) {
        for (int i = 0, count = dots.size(); i < count; i++) {
            final Dot dot = dots.get(i);
            // Each frame is already set here, because onDraw advances every dot before calling
            // this.
            if (dot.frame.phase.getDirection() == direction) {
                dot.draw(canvas, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Dot dot : dots) {
            float leftMargin = dot.getRadius();
            // The span runs from one radius inside each edge, so a full-size dot at either end
            // stays inside the view. For example, width 200 gives startX 20 and endX 180.
            dot.setPosition(leftMargin, right - left - leftMargin);
            // Integer division: a height of 41 gives centerY 20.
            dot.setCenterY(getHeight() / 2);
        }
    }

    /**
     * Side dots are drawn at 0.75 of their radius, so 15 px for radius 20.
     */
    private static final float SMALL_SCALE = 0.75f;
    private static final float FULL_SCALE = 1.0f;
    /**
     * Offsets are fractions of the span: 0 is startX, 0.5 the midpoint, 1 endX.
     */
    private static final float NO_OFFSET = 0.0f;
    private static final float HALF_OFFSET = 0.5f;
    private static final float FULL_OFFSET = 1.0f;
    private static final long DEFAULT_DURATION = 300;
    private static final long DEFAULT_PERIOD = 300;
    /**
     * Direction tags only set drawing order: RightToLeft carries RIGHT_DIRECTION and every other
     * phase LEFT_DIRECTION.
     */
    private static final int RIGHT_DIRECTION = -1;
    private static final int LEFT_DIRECTION = 0;
    /**
     * A redraw every 50 ms gives about 20 frames per second.
     */
    private static final int FRAME_DELAY_MS = 50;
    private static final int DOT_RADIUS = 20;

    /**
     * Phases for animation. There are six stages in one loop. They are used to
     * compute Dot position and radius
     */
    private enum AnimationPhase {
        /**
         * Arguments are duration, direction tag, start and end scale, and start and end offset.
         * For example, LeftToMiddle grows from 0.75 to full size while moving from offset 0 to
         * 0.5.
         */
        LeftStop(DEFAULT_DURATION, LEFT_DIRECTION, SMALL_SCALE, SMALL_SCALE, NO_OFFSET, NO_OFFSET),
        LeftToMiddle(DEFAULT_DURATION, LEFT_DIRECTION, SMALL_SCALE, FULL_SCALE, NO_OFFSET, HALF_OFFSET),
        MiddleStop(DEFAULT_DURATION, LEFT_DIRECTION, FULL_SCALE, FULL_SCALE, HALF_OFFSET, HALF_OFFSET),
        MiddleToRight(DEFAULT_DURATION, LEFT_DIRECTION, FULL_SCALE, SMALL_SCALE, HALF_OFFSET, FULL_OFFSET),

        RightStop(DEFAULT_DURATION, LEFT_DIRECTION, SMALL_SCALE, SMALL_SCALE, FULL_OFFSET, FULL_OFFSET),
        /**
         * The only phase that travels the whole span, from offset 1 back to 0, staying small.
         */
        RightToLeft(DEFAULT_PERIOD, RIGHT_DIRECTION, SMALL_SCALE, SMALL_SCALE, FULL_OFFSET, NO_OFFSET);

        private AnimationPhase(long duration, int directory,
                               float startScale, float endScale,
                               float startOffset, float endOffset) {
            this.duration = duration;
            this.direction = directory;
            this.startScale = startScale;
            this.endScale = endScale;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }

        /**
         * The static block runs after all constants exist and sums six 300 ms phases into an 1800
         * ms cycle.
         */
        private static long totalDuration = 0;

        static {
            for (AnimationPhase phase : values()) {
                totalDuration += phase.duration;
            }
        }

        public int getDirection() {
            return direction;
        }

        private long duration;
        private int direction;
        private float startScale;
        private float endScale;
        private float startOffset;
        private float endOffset;

        public static class PhaseFrame {
            /**
             * alpha holds the interpolated horizontal offset that Dot.draw uses, and scale the
             * radius factor.
             */
            AnimationPhase phase;
            long elapsed;
            float alpha;
            float scale;
        }

        /**
         * Reduces the time modulo the cycle, then walks the phases, subtracting each duration
         * until the remainder fits, and interpolates linearly. The passed frame is reused to avoid
         * allocating on every draw. For absTime 2400: 2400 % 1800 = 600, which does not fit
         * LeftStop (600 > 300). That leaves 300 for LeftToMiddle, giving alpha 0.5 and scale 1.0.
         * A remainder equal to a duration counts as the end of that phase.
         */
        public static PhaseFrame computeFrame(long absTime, PhaseFrame frame) {
            if (absTime < 0) {
                throw new InvalidParameterException("Invalid Time:" + absTime);
            }
            if (frame == null) {
                frame = new PhaseFrame();
            }
            long time = absTime % totalDuration;
            for (AnimationPhase phase : values()) {
                if (time <= phase.duration) {
                    frame.phase = phase;
                    frame.elapsed = time;
                    frame.alpha = phase.startOffset + (phase.endOffset - phase.startOffset) * time / phase.duration;
                    frame.scale = phase.startScale + (phase.endScale - phase.startScale) * time / phase.duration;
                    return frame;
                }
                time -= phase.duration;
            }
            // Unreachable for non-negative input: the modulo keeps time below 1800, and
            // RightToLeft covers whatever the earlier phases leave.
            throw new RuntimeException("error time:" + time);
        }

        /**
         * @return The starting time of this phase
         */
        public long getStartTime() {
            // Sums the durations of the phases before this one, so MiddleStop starts at 600 and
            // RightStop at 1200.
            long time = 0;
            for (AnimationPhase phase : values()) {
                if (phase == this) {
                    return time;
                }
                time += phase.duration;
            }
            return 0;
        }
    }

    /**
     * A dot's offset, color and radius are fixed at construction; the span and centerY come from
     * onLayout, and the frame is recomputed on every draw.
     */
    private static class Dot {
        private float radius;

        private int color;
        private long time;
        private AnimationPhase.PhaseFrame frame;
        private float startX;
        private float endX;
        private float centerY;

        public Dot(long time, int color, float radius) {
            this.time = time;
            this.color = color;
            this.radius = radius;
        }

        public void advance(long delta) {
            // Shifting by the dot's own offset keeps the three dots two phases apart within the
            // same cycle.
            frame = AnimationPhase.computeFrame(time + delta, frame);
        }

        public void setPosition(float startX, float endX) {
            this.startX = startX;
            this.endX = endX;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public float getRadius() {
            return radius;
        }

        /**
         * Draws the dot on the canvas.
         */
        public void draw(Canvas canvas, Paint paint) {
            if (frame == null) {
                // Without a prior advance, the dot is drawn at its offset alone.
                advance(0);
            }
            // With startX 20, endX 180 and alpha 0.5, the dot is centred at 100; a scale of 0.75
            // draws it with radius 15.
            final float centerX = startX + (endX - startX) * frame.alpha;
            paint.setColor(color);
            canvas.drawCircle(centerX, centerY, radius * frame.scale, paint);
        }
    }

    /**
     * Advances every dot, then draws the dot moving back from right to left first,
     * so that the other dots are drawn over it.
     *
     * @param canvas the canvas to be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // All dots share this elapsed time; only their fixed offsets separate them.
        final long elapsed = SystemClock.elapsedRealtime() - startTime;
        for (int i = 0, count = dots.size(); i < count; i++) {
            final Dot dot = dots.get(i);
            dot.advance(elapsed);
        }
        drawDots(canvas, RIGHT_DIRECTION);
        drawDots(canvas, LEFT_DIRECTION);
        // Each draw queues the next one, which keeps the animation loop going.
        postInvalidateDelayed(FRAME_DELAY_MS);
    }
}
