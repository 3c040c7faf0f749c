/*
 * Draws a bar outline with a rectangular hole and a progress fill inside it. createShape builds
 * the shared path and leaves the fill rectangle in bounds, and onAfterDraw then narrows that
 * rectangle by percent. setProgress sets dirty so the cached bitmap in ScrollController is
 * repainted.
 */
package com.jalmebex.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class BarShape extends ScrollController {
	/** Points of the bar shape at base 96x96 */
	public static final float[][] BAR_POINTS = { { 8, 38 }, { 14, 38 },
			{ 14, 26 }, { 88, 26 }, { 88, 70 }, { 14, 70 }, { 14, 58 },
			{ 8, 58 } };

	protected int percent;
	protected RectF bounds = new RectF();
	protected boolean dimmed;

	public void setProgress(int progress, boolean dimmed) {
		this.dimmed = dimmed;
		this.percent = progress;
		dirty = true;
	}

	@Override
	protected Object createShape(float width, float height) {
		// Maps the 96-unit design onto the smaller side; a 48x60 shape gives scale 0.5 and a
		// margin of 3.
		float scale = Math.min(width, height) / 96f;
		float margin = 6f * scale;
		Path path = this.path;
		RectF proBounds = this.bounds;

		// create bar shape
		addPolygon(path, BAR_POINTS, scale, true);
		// create hole shape
		float[] pt2 = BAR_POINTS[2], pt4 = BAR_POINTS[4];
		// The hole spans design points 2 and 4, (14,26) to (88,70), inset by the margin, and is
		// added as a separate contour inside the bar.
		proBounds.set(pt2[0] * scale, pt2[1] * scale, pt4[0] * scale, pt4[1]
				* scale);
		proBounds.inset(margin, margin);
		path.addRect(proBounds, Path.Direction.CCW);
		// progress
		proBounds.inset(margin / 2, margin / 2);
		return this.path;
	}

	@Override
	protected void onAfterDraw(Canvas canvas, Paint paint, float width,
			float height) {
		RectF proBounds = this.bounds;
		// bounds is rebuilt by createShape on every drawContent before this runs, so narrowing it
		// here is not cumulative. The fill grows leftward from the right edge: width 60 at 25
		// percent gives left = right - 15.
		proBounds.left = proBounds.right - 1f * proBounds.width() * percent
				/ 100;
		int color = paint.getColor();
		// The translucent green applies to this rectangle only; the caller's colour is put back
		// afterwards.
		if (dimmed)
			paint.setColor(0x9900FF00);
		canvas.drawRect(proBounds, paint);
		paint.setColor(color);
	}
}
