/*
 * Draws play, pause, arrow, mirrored arrow or diagonal symbols on the 96 grid, by default over a
 * translucent dark disc with a ring outline. With the circle there is no stroke and no cache
 * bitmap is made. Without it, a 6-unit stroke outlines the symbol and the bitmap cache is used.
 */
package com.jalmebex.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SymbolShape extends ScrollController {
	public static final float[][] PLAY_POINTS = { { 36.23f, 30.41f },
			{ 67.11f, 48.24f }, { 36.23f, 66.07f } };
	public static final float[][] PAUSE_POINTS = { { 32.53f, 32.53f },
			{ 43.91f, 32.53f }, { 43.91f, 63.47f }, { 32.53f, 63.47f } };
	public static final float[][] ARROW_POINTS = { { 28, 34 }, { 51, 47 },
			{ 51, 34 }, { 74, 48 }, { 51, 62 }, { 51, 49 }, { 28, 62 } };
	public static final float[][] DIAGONAL_POINTS = { { 28.8f, 67.2f },
			{ 40, 40 }, { 67.2f, 28.8f }, { 56, 56 } };

	private int type;
	public boolean hasCircle = true;

	public SymbolShape(int type) {
		this.type = type;
	}

	/**
	 * Only a different type sets dirty, so repeating the same type keeps the cached bitmap.
	 */
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			dirty = true;
		}
	}

	@Override
	protected void onBeforeDraw(Canvas canvas, Paint paint, float width,
			float height) {
		float scale = Math.min(width, height) / 96f;
		float dx = width / 2f;
		float dy = height / 2f;
		// A 40-unit radius, i.e. 20 pixels on a 48x48 shape.
		float outR = 40f * scale;

		if (hasCircle) {
			// background
			int color = paint.getColor();
			paint.setColor(0x60000000);
			canvas.drawCircle(dx, dy, outR, paint);
			paint.setColor(color);
		}
	}

	@Override
	protected Object createShape(float width, float height) {
		float scale = Math.min(width, height) / 96f;
		float dx = width / 2f;
		float dy = height / 2f;
		float outR = 40f * scale, inR = outR - 4f * scale;

		// create ring and built-in shapes
		Path path = this.path;

		if (hasCircle) {
			// outline
			path.addCircle(dx, dy, outR, Path.Direction.CW);
			path.addCircle(dx, dy, inR, Path.Direction.CCW);
		}

		// create built-in shapes: 0 play, 1 pause, 2 arrow, 3 mirrored arrow, 4 diagonal
		if (type == 0) {
			addPolygon(path, PLAY_POINTS, scale, true);
		} else if (type == 1) {
			// Shifts the second bar so its left edge lands at 52.09, an offset of 19.56 units. The
			// shared static array is moved in place and restored after use.
			float iconDx = 52.09f - PAUSE_POINTS[0][0];
			addPolygon(path, PAUSE_POINTS, scale, true);
			for (float[] pair : PAUSE_POINTS) {
				pair[0] += iconDx;
			}
			addPolygon(path, PAUSE_POINTS, scale, true);
			for (float[] pair : PAUSE_POINTS) {
				pair[0] -= iconDx;
			}
		} else if (type == 2) {
			addPolygon(path, ARROW_POINTS, scale, true);
		} else if (type == 3) {
			for (float[] point : SymbolShape.ARROW_POINTS) {
				// Mirrors x across the grid (28 becomes 68), and the loop below restores the
				// original values.
				point[0] = 96 - point[0];
			}
			addPolygon(path, ARROW_POINTS, scale, true);
			for (float[] point : SymbolShape.ARROW_POINTS) {
				point[0] = 96 - point[0];
			}
		} else if (type == 4) {
			addPolygon(path, DIAGONAL_POINTS, scale, true);
			// center
			path.addCircle(dx, dy, 4f * scale, Path.Direction.CCW);
		}
		// drawContent reads strokeWidth after createShape, so the value takes effect on this same
		// draw.
		strokeWidth = hasCircle ? 0f : 6f;
		return this.path;
	}

	@Override
	protected void onResize(float width, float height) {
		// With the circle, no cache bitmap is created, so every draw paints directly.
		if (!hasCircle)
			super.onResize(width, height);
	}

}
