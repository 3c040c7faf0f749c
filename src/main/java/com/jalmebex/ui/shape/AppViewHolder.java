/*
 * A Shape that owns one Path and paints it with the caller's paint; the static addPolygon helper
 * appends scaled point lists to a Path and is how the subclasses build their outlines.
 */
package com.jalmebex.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

public class AppViewHolder extends Shape {
	protected final Path path = new Path();

	/*
	 * (non-Javadoc)
	 * @see android.graphics.drawable.shapes.Shape#draw(android.graphics.Canvas,
	 * android.graphics.Paint)
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawPath(path, paint);
	}

	public static void addPolygon(Path path, float[][] points, float scale,
			boolean close) {
		// points needs at least one pair, and the first one becomes a moveTo, so each call starts
		// a new contour even when the path already holds others.
		path.moveTo(points[0][0] * scale, points[0][1] * scale);
		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i][0] * scale, points[i][1] * scale);
		}
		if (close)
			path.close();
	}
}
