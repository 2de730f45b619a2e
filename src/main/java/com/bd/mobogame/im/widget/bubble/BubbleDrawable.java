/*
 * Draws a speech-bubble shape: a rectangle, with or without rounded corners, plus a triangular
 * arrow on the side named by ArrowDirection. The constructor stores the geometry and builds the
 * Path objects once from the RectF it is given. Later bounds changes do not reshape the drawable,
 * and draw only replays the prebuilt paths. When borderWidth is positive, the same builder runs
 * twice: once at full size for the border colour, and once inset by borderWidth for the bubble
 * colour painted on top. The border then shows as the ring between the two shapes. The intrinsic
 * size is the size of the constructor's RectF.
 */
package com.bd.mobogame.im.widget.bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A {@link Drawable} implementation that draws rectangle paths with
 * horizontal or vertical arrows.
 */
class BubbleDrawable extends Drawable {

    /**
     * Fills the bubble body; setAlpha and setColorFilter act on this paint only, so the border
     * keeps its own alpha and colour.
     */
    private Paint paint;
    /**
     * borderPaint and borderPath are created only when borderWidth > 0 and stay null otherwise;
     * draw tests borderWidth before using them.
     */
    private Paint borderPaint;
    private Path path = new Path();
    private Path borderPath;

    /**
     * Source of every path coordinate and of the intrinsic size; the reference is stored as
     * passed.
     */
    private RectF bounds;

    /**
     * For LEFT and RIGHT, arrowWidth is how far the arrow sticks out and arrowHeight is the length
     * of its base along the side; for TOP and BOTTOM the two roles swap.
     */
    private float arrowWidth;
    private float cornerRadius;
    private float arrowHeight;
    /**
     * For LEFT and RIGHT this is used directly as a y value for the arrow's upper base; for TOP
     * and BOTTOM it is added to bounds.left to give the arrow's left base.
     */
    private float arrowOffset;

    /**
     * A positive value enables the border and is also the inset the body path is built with.
     */
    private float borderWidth;

    public BubbleDrawable(
            RectF bounds,
            float arrowWidth,
            float cornerRadius,
            float arrowHeight,
            float arrowOffset,
            float borderWidth,
            int borderColor,
            int bubbleColor,
            ArrowDirection arrowDirection
    ) {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.bounds = bounds;
        this.arrowWidth = arrowWidth;
        this.cornerRadius = cornerRadius;
        this.arrowHeight = arrowHeight;
        this.arrowOffset = arrowOffset;
        this.borderWidth = borderWidth;

        paint.setColor(bubbleColor);

        // The body path gets the inset and the border path does not, so the filled body covers all
        // of the border path except a band about borderWidth wide.
        if (borderWidth > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            borderPath = new Path();
            // Body path, shrunk by borderWidth on every side and at the arrow tip.
            buildPath(arrowDirection, path, borderWidth);
            // Border path at full size (offset 0).
            buildPath(arrowDirection, borderPath, 0);
        } else {
            buildPath(arrowDirection, path, 0);
        }


    }


    /**
     * Only forwards to super; the paths are not rebuilt, so the shape stays the one computed from
     * the constructor's RectF whatever bounds are set.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // Border first, body second: reversing the order would paint the larger border shape over
        // the body and hide it.
        if (borderWidth > 0) {
            canvas.drawPath(borderPath, borderPaint);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Changes the body paint only; the border path keeps full alpha.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * Reported as translucent regardless of colours, because pixels outside the bubble shape are
     * never painted.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The cast truncates toward zero, e.g. a width of 120.7 reports 120.
        return (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }

    /**
     * Picks one of eight builders by direction. The square-cornered builder is used when
     * cornerRadius is not positive, or when the inset offset is larger than cornerRadius;
     * otherwise the rounded builder is used. Example: cornerRadius 8 and border 10 give an inset
     * body (offset 10 > 8) built square, while the border path (offset 0) is rounded. With border
     * 4, both are rounded. A null direction makes the switch throw NullPointerException.
     */
    private void buildPath(ArrowDirection arrowDirection, Path path, float offset) {
        switch (arrowDirection) {
            case LEFT:
                if (cornerRadius <= 0) {
                    buildLeftPath(bounds, path, offset);
                } else {
                    if (offset > 0 && offset > cornerRadius) {
                        buildLeftPath(bounds, path, offset);
                    } else {
                        buildRoundedLeftPath(bounds, path, offset);
                    }
                }
                break;
            case TOP:
                if (cornerRadius <= 0) {
                    buildTopPath(bounds, path, offset);
                } else {
                    if (offset > 0 && offset > cornerRadius) {
                        buildTopPath(bounds, path, offset);
                    } else {
                        buildRoundedTopPath(bounds, path, offset);
                    }
                }
                break;
            case RIGHT:
                if (cornerRadius <= 0) {
                    buildRightPath(bounds, path, offset);
                } else {
                    if (offset > 0 && offset > cornerRadius) {
                        buildRightPath(bounds, path, offset);
                    } else {
                        buildRoundedRightPath(bounds, path, offset);
                    }
                }
                break;
            case BOTTOM:
                if (cornerRadius <= 0) {
                    buildBottomPath(bounds, path, offset);
                } else {
                    if (offset > 0 && offset > cornerRadius) {
                        buildBottomPath(bounds, path, offset);
                    } else {
                        buildRoundedBottomPath(bounds, path, offset);
                    }
                }
                break;
        }
    }

    /**
     * Traces the outline clockwise. It runs along the top edge, through the top-right,
     * bottom-right and bottom-left arcs, then up the body's left edge at bounds.left + arrowWidth
     * + offset, out to the arrow tip and back, and ends with the top-left arc. arcTo angles are in
     * degrees, with 0 at three o'clock and positive values turning clockwise on screen, so each
     * 90-degree sweep turns one corner.
     */
    private void buildRoundedLeftPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + arrowWidth + cornerRadius + offset, bounds.top + offset);
        path.lineTo(bounds.width() - cornerRadius - offset, bounds.top + offset);
        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius,
                        bounds.top + offset,
                        bounds.right - offset,
                        bounds.top + cornerRadius
                ),
                270,
                90
        );

        path.lineTo(bounds.right - offset, bounds.bottom - cornerRadius - offset);
        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius,
                        bounds.bottom - cornerRadius,
                        bounds.right - offset,
                        bounds.bottom - offset
                ),
                0,
                90
        );

        path.lineTo(bounds.left + arrowWidth + cornerRadius + offset, bounds.bottom - offset);
        path.arcTo(
                new RectF(
                        bounds.left + arrowWidth + offset,
                        bounds.bottom - cornerRadius,
                        bounds.left + arrowWidth + cornerRadius,
                        bounds.bottom - offset
                ),
                90,
                90
        );

        // The arrow's base ends move inward by offset/2 and its tip moves right by 2*offset, which
        // keeps the inset arrow inside the border arrow. Example: arrowOffset 20 and arrowHeight
        // 16 give y 36, 28, 20 at offset 0. At offset 4 they give 34, 28, 22, with the tip at
        // bounds.left + 8.
        path.lineTo(bounds.left + arrowWidth + offset, arrowOffset + arrowHeight - offset / 2);
        path.lineTo(bounds.left + offset + offset, arrowOffset + arrowHeight / 2);
        path.lineTo(bounds.left + arrowWidth + offset, arrowOffset + offset / 2);
        path.lineTo(bounds.left + arrowWidth + offset, bounds.top + cornerRadius + offset);

        path.arcTo(
                new RectF(
                        bounds.left + arrowWidth + offset,
                        bounds.top + offset,
                        bounds.left + arrowWidth + cornerRadius,
                        bounds.top + cornerRadius
                ),
                180,
                90
        );
        path.close();
    }

    /**
     * Same outline as the rounded left builder with the corners replaced by straight joins; the
     * arrow points are computed the same way.
     */
    private void buildLeftPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + arrowWidth + offset, bounds.top + offset);
        path.lineTo(bounds.width() - offset, bounds.top + offset);
        path.lineTo(bounds.right - offset, bounds.bottom - offset);
        path.lineTo(bounds.left + arrowWidth + offset, bounds.bottom - offset);

        path.lineTo(bounds.left + arrowWidth + offset, arrowOffset + arrowHeight - offset / 2);
        path.lineTo(bounds.left + offset + offset, arrowOffset + arrowHeight / 2);
        path.lineTo(bounds.left + arrowWidth + offset, arrowOffset + offset / 2);
        path.lineTo(bounds.left + arrowWidth + offset, bounds.top + offset);
        path.close();
    }

    /**
     * The body's top edge is at bounds.top + arrowHeight + offset. The arrow rises from it to a
     * tip at bounds.top + 2*offset, and the tip's x is bounds.left + arrowOffset + arrowWidth/2.
     * The start x takes the smaller of arrowOffset and cornerRadius. Example: arrowOffset 30 and
     * radius 8 start at bounds.left + 8 + offset and draw right to the arrow base at bounds.left +
     * 30 + offset/2; arrowOffset 4 starts at bounds.left + 4 + offset instead.
     */
    private void buildRoundedTopPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + Math.min(arrowOffset, cornerRadius) + offset, bounds.top + arrowHeight + offset);
        path.lineTo(bounds.left + arrowOffset + offset / 2, bounds.top + arrowHeight + offset);
        path.lineTo(bounds.left + arrowWidth / 2 + arrowOffset, bounds.top + offset + offset);
        path.lineTo(bounds.left + arrowWidth + arrowOffset - offset / 2, bounds.top + arrowHeight + offset);
        path.lineTo(bounds.right - cornerRadius - offset, bounds.top + arrowHeight + offset);

        // After the arrow, the path goes clockwise through the top-right, bottom-right,
        // bottom-left and top-left corners, and close() joins the last arc back to the start
        // point.
        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius,
                        bounds.top + arrowHeight + offset,
                        bounds.right - offset,
                        bounds.top + arrowHeight + cornerRadius
                ),
                270,
                90
        );

        path.lineTo(bounds.right - offset, bounds.bottom - cornerRadius - offset);
        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius,
                        bounds.bottom - cornerRadius,
                        bounds.right - offset,
                        bounds.bottom - offset
                ),
                0,
                90
        );

        path.lineTo(bounds.left + cornerRadius + offset, bounds.bottom - offset);
        path.arcTo(
                new RectF(
                        bounds.left + offset,
                        bounds.bottom - cornerRadius,
                        bounds.left + cornerRadius,
                        bounds.bottom - offset
                ),
                90,
                90
        );

        path.lineTo(bounds.left + offset, bounds.top + arrowHeight + cornerRadius + offset);

        path.arcTo(
                new RectF(
                        bounds.left + offset,
                        bounds.top + arrowHeight + offset,
                        bounds.left + cornerRadius,
                        bounds.top + arrowHeight + cornerRadius
                ),
                180,
                90
        );

        path.close();
    }

    /**
     * Square version of the top outline. It starts and ends at the arrow's left base and walks
     * clockwise around a rectangle whose top edge sits arrowHeight below bounds.top.
     */
    private void buildTopPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + arrowOffset + offset, bounds.top + arrowHeight + offset);
        path.lineTo(bounds.left + arrowOffset + offset / 2, bounds.top + arrowHeight + offset);
        path.lineTo(bounds.left + arrowWidth / 2 + arrowOffset, bounds.top + offset + offset);
        path.lineTo(bounds.left + arrowWidth + arrowOffset - offset / 2, bounds.top + arrowHeight + offset);
        path.lineTo(bounds.right - offset, bounds.top + arrowHeight + offset);

        path.lineTo(bounds.right - offset, bounds.bottom - offset);
        path.lineTo(bounds.left + offset, bounds.bottom - offset);
        path.lineTo(bounds.left + offset, bounds.top + arrowHeight + offset);
        path.lineTo(bounds.left + arrowOffset + offset, bounds.top + arrowHeight + offset);

        path.close();
    }

    /**
     * Mirror of the rounded left outline: the body's right edge is at bounds.right - arrowWidth -
     * offset, and the arrow tip is at bounds.right - 2*offset. The arrow is traced top to bottom.
     */
    private void buildRoundedRightPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + cornerRadius + offset, bounds.top + offset);
        path.lineTo(bounds.width() - cornerRadius - arrowWidth - offset, bounds.top + offset);

        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius - arrowWidth,
                        bounds.top + offset,
                        bounds.right - arrowWidth - offset,
                        bounds.top + cornerRadius
                ),
                270,
                90
        );

        path.lineTo(bounds.right - arrowWidth - offset, arrowOffset + offset / 2);
        path.lineTo(bounds.right - offset - offset, arrowOffset + arrowHeight / 2);
        path.lineTo(bounds.right - arrowWidth - offset, arrowOffset + arrowHeight - offset / 2);

        path.lineTo(bounds.right - arrowWidth - offset, bounds.bottom - cornerRadius - offset);
        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius - arrowWidth,
                        bounds.bottom - cornerRadius,
                        bounds.right - arrowWidth - offset,
                        bounds.bottom - offset
                ),
                0,
                90
        );

        path.lineTo(bounds.left + arrowWidth + offset, bounds.bottom - offset);
        path.arcTo(
                new RectF(
                        bounds.left + offset,
                        bounds.bottom - cornerRadius,
                        bounds.left + cornerRadius,
                        bounds.bottom - offset
                ),
                90,
                90
        );

        // No lineTo comes before this arc: arcTo itself adds a straight segment from the
        // bottom-left arc up to where this arc starts.
        path.arcTo(
                new RectF(
                        bounds.left + offset,
                        bounds.top + offset,
                        bounds.left + cornerRadius,
                        bounds.top + cornerRadius
                ),
                180,
                90
        );
        path.close();
    }

    /**
     * Square version of the right outline; the arrow points match those of the rounded builder.
     */
    private void buildRightPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + offset, bounds.top + offset);
        path.lineTo(bounds.width() - arrowWidth - offset, bounds.top + offset);
        path.lineTo(bounds.right - arrowWidth - offset, arrowOffset + offset / 2);
        path.lineTo(bounds.right - offset - offset, arrowOffset + arrowHeight / 2);
        path.lineTo(bounds.right - arrowWidth - offset, arrowOffset + arrowHeight - offset / 2);
        path.lineTo(bounds.right - arrowWidth - offset, bounds.bottom - offset);
        path.lineTo(bounds.left + offset, bounds.bottom - offset);
        path.lineTo(bounds.left + offset, bounds.top + offset);
        path.close();
    }

    /**
     * The body's bottom edge is at bounds.bottom - arrowHeight - offset. The arrow is traced right
     * to left along it, with its tip at bounds.bottom - 2*offset. As in the top builder, the
     * smaller of cornerRadius and arrowOffset sets where the bottom edge meets the bottom-left
     * arc.
     */
    private void buildRoundedBottomPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + cornerRadius + offset, bounds.top + offset);
        path.lineTo(bounds.width() - cornerRadius - offset, bounds.top + offset);
        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius,
                        bounds.top + offset,
                        bounds.right - offset,
                        bounds.top + cornerRadius
                ),
                270,
                90
        );

        path.lineTo(bounds.right - offset, bounds.bottom - arrowHeight - cornerRadius - offset);
        path.arcTo(
                new RectF(
                        bounds.right - cornerRadius,
                        bounds.bottom - cornerRadius - arrowHeight,
                        bounds.right - offset,
                        bounds.bottom - arrowHeight - offset
                ),
                0,
                90
        );

        // Example at offset 0 with arrowOffset 20 and arrowWidth 16: the base runs from
        // bounds.left + 36 to bounds.left + 20, and the tip is at bounds.left + 28 on
        // bounds.bottom.
        path.lineTo(bounds.left + arrowWidth + arrowOffset - offset / 2, bounds.bottom - arrowHeight - offset);
        path.lineTo(bounds.left + arrowOffset + arrowWidth / 2, bounds.bottom - offset - offset);
        path.lineTo(bounds.left + arrowOffset + offset / 2, bounds.bottom - arrowHeight - offset);
        path.lineTo(bounds.left + Math.min(cornerRadius, arrowOffset) + offset, bounds.bottom - arrowHeight - offset);

        path.arcTo(
                new RectF(
                        bounds.left + offset,
                        bounds.bottom - cornerRadius - arrowHeight,
                        bounds.left + cornerRadius,
                        bounds.bottom - arrowHeight - offset
                ),
                90,
                90
        );

        path.lineTo(bounds.left + offset, bounds.top + cornerRadius + offset);
        path.arcTo(
                new RectF(
                        bounds.left + offset,
                        bounds.top + offset,
                        bounds.left + cornerRadius,
                        bounds.top + cornerRadius
                ),
                180,
                90
        );
        path.close();
    }

    /**
     * Square version of the bottom outline: a rectangle arrowHeight shorter than the bounds, with
     * the arrow hanging below its bottom edge.
     */
    private void buildBottomPath(RectF bounds, Path path, float offset) {
        path.moveTo(bounds.left + offset, bounds.top + offset);
        path.lineTo(bounds.right - offset, bounds.top + offset);

        path.lineTo(bounds.right - offset, bounds.bottom - arrowHeight - offset);
        path.lineTo(bounds.left + arrowWidth + arrowOffset - offset / 2, bounds.bottom - arrowHeight - offset);
        path.lineTo(bounds.left + arrowOffset + arrowWidth / 2, bounds.bottom - offset - offset);
        path.lineTo(bounds.left + arrowOffset + offset / 2, bounds.bottom - arrowHeight - offset);
        path.lineTo(bounds.left + arrowOffset + offset, bounds.bottom - arrowHeight - offset);
        path.lineTo(bounds.left + offset, bounds.bottom - arrowHeight - offset);
        path.lineTo(bounds.left + offset, bounds.top + offset);
        path.close();
    }
}
