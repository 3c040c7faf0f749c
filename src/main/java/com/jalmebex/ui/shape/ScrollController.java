/*
 * A Shape base class that draws a design laid out on a 96x96 grid. It can add a dark translucent
 * stroke and shadow, and it caches the result in a bitmap of the shape's size. draw repaints the
 * bitmap only when dirty, which onResize and subclass setters set. drawContent runs onBeforeDraw,
 * createShape, the stroke and clear passes, the fill and onAfterDraw, then rewinds the shared path
 * so the next createShape starts empty.
 */
package com.jalmebex.ui.shape;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public class ScrollController extends AppViewHolder {
	/** Mode used to clear the inside of the stroke. */
	protected final PorterDuffXfermode clearMode;
	/** Used to paint the shape. */
	protected final Paint shapePaint;
	/** Radius of the shadow. */
	protected float shadowRadius;
	/** Width of the stroke. */
	protected float strokeWidth;

	protected Bitmap cache;
	/** Indicates the shape needs to recreate because the state is changed. */
	protected boolean dirty;

	public ScrollController() {
		shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	}

	protected void onBeforeDraw(Canvas canvas, Paint paint, float width,
			float height) {
	}

	protected void onAfterDraw(Canvas canvas, Paint paint, float width,
			float height) {
	}

	protected Object createShape(float width, float height) {
		return path;
	}

	@Override
	protected void onResize(float width, float height) {
		int bw = (int) width, bh = (int) height;
		// A new bitmap is made only when the integer size changes, but dirty is set either way.
		if (cache == null || cache.getWidth() != bw || cache.getHeight() != bh) {
			if (cache != null)
				cache.recycle();
			// If allocation fails, including out of memory, cache stays null and every draw paints
			// straight onto the canvas.
			try {
				cache = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			} catch (Throwable ex) {
				cache = null;
			}
		}
		dirty = true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.graphics.drawable.shapes.Shape#draw(android.graphics.Canvas,
	 * android.graphics.Paint)
	 */
	@Override
	@SuppressLint("WrongCall")
	public void draw(Canvas canvas, Paint paint) {
		if (cache != null) {
			if (dirty) {
				cache.eraseColor(Color.TRANSPARENT);
				drawContent(new Canvas(cache), paint);
				dirty = false;
			}
			canvas.drawBitmap(cache, 0, 0, null);
		} else {
			drawContent(canvas, paint);
		}
	}

	protected void drawShape(Canvas canvas, Object shape, Paint shapePaint) {
		// Paths are drawn as paths and strings as text at the origin, so text subclasses translate
		// first; any other object draws nothing.
		if (shape instanceof Path) {
			canvas.drawPath((Path) shape, shapePaint);
		} else if (shape instanceof String) {
			canvas.drawText((String) shape, 0, 0, shapePaint);
		}
	}

	protected void drawContent(Canvas canvas, Paint paint) {
		// the shape is designed on a 96 x 96 base, use this scale
		// to adjust for the actual size
		final float width = getWidth(), height = getHeight();
		final float scale = Math.min(width, height) / 96f;
		// Work happens on a copy, so the stroke, shadow and xfermode settings never touch the
		// caller's paint.
		shapePaint.set(paint);
		shapePaint.setAntiAlias(true);
		onBeforeDraw(canvas, shapePaint, width, height);
		final Object shape = createShape(width, height);

		// create stroke paint
		final float sw = strokeWidth * scale;
		final float sr = shadowRadius * scale;

		// The shadow stays on the paint for the later passes as well.
		if (sr > 0) {
			shapePaint.setShadowLayer(sr, 0, 0, 0xA0000000);
		}
		// A dark fill-and-stroke pass, then a CLEAR fill that erases the inside, leaves a ring of
		// the outer half stroke; e.g. strokeWidth 6 at scale 0.5 is 3 pixels, 1.5 outside the
		// shape.
		if (sw > 0) {
			shapePaint.setColor(0xA0000000);
			shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			shapePaint.setStrokeCap(Paint.Cap.ROUND);
			shapePaint.setStrokeJoin(Paint.Join.ROUND);
			shapePaint.setStrokeWidth(sw);
			drawShape(canvas, shape, shapePaint);
			// clear inside the stroke
			final Xfermode xfermode = shapePaint.getXfermode();
			shapePaint.setStyle(Paint.Style.FILL);
			shapePaint.setXfermode(clearMode);
			drawShape(canvas, shape, shapePaint);
			shapePaint.setXfermode(xfermode);
		}
		// onAfterDraw gets the caller's paint, not shapePaint.
		shapePaint.setColor(paint.getColor());
		shapePaint.setStyle(paint.getStyle());
		drawShape(canvas, shape, shapePaint);
		onAfterDraw(canvas, paint, width, height);
		// Without the rewind, each redraw would append to the previous contours.
		path.rewind();
	}
}
