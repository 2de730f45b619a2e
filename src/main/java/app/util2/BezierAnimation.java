/*
 * Moves a view along a smooth curve drawn through a list of points. The constructor asks
 * computeControlPoints for the two inner control points of each cubic segment, builds a Path from
 * them and hands it to a PathMeasure. For more than two points the control points come from
 * solving tridiagonal systems separately for x and y, so neighbouring segments join without a
 * kink. Each animation frame reads the position at the matching fraction of the path length and
 * applies it as a translation relative to the first point.
 */
package app.util2;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BezierAnimation extends Animation {

    PathMeasure pathMeasure = new PathMeasure();
    Matrix matrix = new Matrix();
    /**
     * Replaced by the first point in the constructor; translations are offsets from it, so the
     * view starts where it already is.
     */
    Point origin = new Point();

    /**
     * Scratch array reused on every frame for the nine matrix values.
     */
    float[] values = new float[9];

    public BezierAnimation(Point[] ps) {

        Path path = new Path();
        origin = ps[0];
        ControlPoints controlPoints = computeControlPoints(ps);
        path.moveTo(ps[0].x, ps[0].y);
        for (int i = 0; i < ps.length - 1; i++) {
            Point p = ps[i + 1];
            path.cubicTo(controlPoints.startControls[i].x,
                    controlPoints.startControls[i].y,
                    controlPoints.endControls[i].x,
                    controlPoints.endControls[i].y, p.x, p.y);
        }
        pathMeasure.setPath(path, false);
    }

    /**
     * Needs at least two points; count is the number of cubic segments.
     */
    public static ControlPoints computeControlPoints(Point[] ps) {
        int count = ps.length - 1;
        ControlPoints controlPoints = new ControlPoints();

        if (count == 1) {
            PointF[] startControls = new PointF[1];
            PointF[] endControls = new PointF[1];
            // With one segment the control points sit one third and two thirds of the way along
            // the straight line, so the curve is that line. For (0,0) to (3,0) they are (1,0) and
            // (2,0). The division here is done on int coordinates.
            startControls[0] = new PointF((2 * ps[0].x + ps[1].x) / 3,
                    (2 * ps[0].y + ps[1].y) / 3);

            endControls[0] = new PointF(2 * startControls[0].x - ps[0].x,
                    2 * startControls[0].y - ps[0].y);
            controlPoints.startControls = startControls;
            controlPoints.endControls = endControls;
        } else {

            float[] rhs = new float[count];
            for (int i = 1; i < count - 1; i++) {
                rhs[i] = 4 * ps[i].x + 2 * ps[i + 1].x;
            }
            rhs[0] = ps[0].x + 2 * ps[1].x;
            // The last row of the system is halved, which is why the solver uses 3.5 as its final
            // diagonal.
            rhs[count - 1] = (8 * ps[count - 1].x + ps[count].x) / 2.0f;
            float[] x = solveTridiagonal(rhs);

            for (int i = 1; i < count - 1; i++) {
                rhs[i] = 4 * ps[i].y + 2 * ps[i + 1].y;
            }
            rhs[0] = ps[0].y + 2 * ps[1].y;
            rhs[count - 1] = (8 * ps[count - 1].y + ps[count].y) / 2.0f;
            float[] y = solveTridiagonal(rhs);

            PointF[] startControls = new PointF[count];
            PointF[] endControls = new PointF[count];
            for (int i = 0; i < count; i++) {
                startControls[i] = new PointF(x[i], y[i]);

                // Each segment's end control mirrors the next segment's start control about their
                // shared point, which keeps the tangent continuous.
                if (i < count - 1) {
                    endControls[i] = new PointF(2 * ps[i + 1].x - x[i + 1],
                            2 * ps[i + 1].y - y[i + 1]);
                } else {
                    // The last end control is the midpoint between the final point and the last
                    // start control.
                    endControls[i] = new PointF((ps[count].x + x[count - 1]) / 2,
                            (ps[count].y + y[count - 1]) / 2);
                }
            }

            controlPoints.startControls = startControls;
            controlPoints.endControls = endControls;
        }

        return controlPoints;
    }

    public static class ControlPoints {
        PointF[] startControls;
        PointF[] endControls;
    }

    /**
     * Solves a system with 1 on both off-diagonals and 2, 4, …, 4, 3.5 on the main diagonal, using
     * forward elimination and then back substitution. tmp keeps the reciprocal pivots needed on
     * the way back.
     */
    private static float[] solveTridiagonal(float[] rhs) {
        int n = rhs.length;
        float[] x = new float[n];
        float[] tmp = new float[n];

        float b = 2.0f;
        x[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) {
            tmp[i] = 1 / b;
            b = (i < n - 1 ? 4.0f : 3.5f) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        for (int i = 1; i < n; i++) {
            x[n - i - 1] -= tmp[n - i] * x[n - i];
        }

        return x;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Only the position is requested; the x and y translations sit at indices 2 and 5 of the
        // matrix values.
        pathMeasure.getMatrix(pathMeasure.getLength() * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
        matrix.getValues(values);
        t.getMatrix().setTranslate(values[2] - origin.x, values[5] - origin.y);
    }
}
