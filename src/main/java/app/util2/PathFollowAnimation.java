/*
 * Moves a view along a route drawn through a point array. The constructor builds one open Path
 * once: a straight line where consecutive points share an x or a y, otherwise a quadratic curve
 * bent through a corner of their bounding box, and a PathMeasure is set on it. On each frame,
 * applyTransformation samples the position at the interpolated fraction of the length and
 * translates by its offset from the first point.
 */
package app.util2;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathFollowAnimation extends Animation {
	PathMeasure pathMeasure;
	/**
	 * The matrix and the value array are reused on every frame, so applyTransformation allocates
	 * nothing.
	 */
	Matrix matrix;
	Point startPoint;
	float[] matrixValues;

	public PathFollowAnimation(Point[] path) {
		pathMeasure = new PathMeasure();
		matrix = new Matrix();
		startPoint = new Point();
		matrixValues = new float[9];

		// Needs at least two points; with exactly two, the loop adds no segment. Segments end at
		// path[length-2], and the last point only steers the bend of the final curve.
		Path tempPath = new Path();
		startPoint = path[0];
		Point lastPoint = startPoint;
		tempPath.moveTo(startPoint.x, startPoint.y);
		Point curPoint = path[1];
		for (int i = 1; i < path.length-1; ++i) {
			Point nextPoint = path[i + 1];
			float x = lastPoint.x - curPoint.x;
			float y = lastPoint.y - curPoint.y;
			if (x != 0 && y != 0) {
				// Example: last (0,0), cur (10,10), next (20,10) gives a=10, b=-10, c=0; the
				// corner (0,10) scores -100 and next scores 100, so their product is not positive,
				// (0,10) is kept, and the curve arrives horizontally toward next.
				int x2 = lastPoint.x;
				int y2 = curPoint.y;
				// line through lastPoint and curPoint: a*x + b*y + c = 0
				int a = curPoint.y - lastPoint.y;
				int b = lastPoint.x - curPoint.x;
				// The side test multiplies in float, so the product does not overflow int.
				int c = curPoint.x * lastPoint.y - lastPoint.x * curPoint.y;
				// use the other corner when the control point lies on the same side as the next point
				if ((float) (a * x2 + b * y2 + c)
						* (nextPoint.x * a + nextPoint.y * b + c) > 0) {
					x2 = curPoint.x;
					y2 = lastPoint.y;
				}
				tempPath.quadTo(x2, y2, curPoint.x, curPoint.y);
			} else {
				tempPath.lineTo(curPoint.x, curPoint.y);
			}
			lastPoint = curPoint;
			curPoint = nextPoint;
		}

		// Passing false keeps the path open, so its length includes no closing segment back to the
		// start.
		pathMeasure.setPath(tempPath, false);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: interpolatedTime 0.5 on a path of length 200 samples the point 100 along it;
		// only the position flag is requested, so the view moves but never rotates.
		pathMeasure.getMatrix(pathMeasure.getLength() * interpolatedTime,
				matrix, PathMeasure.POSITION_MATRIX_FLAG);
		matrix.getValues(matrixValues);
		// Subtracting startPoint makes the translation zero at the start of the path.
		t.getMatrix().setTranslate(matrixValues[Matrix.MTRANS_X] - startPoint.x,
				matrixValues[Matrix.MTRANS_Y] - startPoint.y);
	}
}
