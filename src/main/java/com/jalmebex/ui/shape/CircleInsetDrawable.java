/*
 * Draws the wrapped drawable clipped to a circle centred in the bounds, with a radius of 39/96 of
 * the smaller side. Where direct drawing is allowed it clips the given canvas. Otherwise it
 * renders into a square cache bitmap, clips there and draws the bitmap centred. The clip path and
 * bitmap are rebuilt only when that size changes.
 */
package com.jalmebex.ui.shape;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;

import com.jalmebex.e.bitmap.BitmapUtils;

final class CircleInsetDrawable extends InsetDrawable {
	private final Path clipPath = new Path();
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private int lastSize = 0;

	CircleInsetDrawable(Drawable drawable, int insetValue) {
		super(drawable, insetValue);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		boolean canUseGPU = canDrawDirect(canvas);

		int rw = rect.width(), rh = rect.height();
		int size = Math.min(rw, rh);
		// The rebuild depends on size alone; a 96-pixel side gives a radius of 39.
		if (lastSize != size) {
			clipPath.reset();
			clipPath.addCircle(rect.exactCenterX(), rect.exactCenterY(), 39f
					* size / 96f, Path.Direction.CW);
			lastSize = size;

			if (!canUseGPU) {
				// re-create cache bitmap if size is changed
				if (cacheBitmap != null)
					cacheBitmap.recycle();
				// If no bitmap is returned, cacheCanvas becomes null and drawing goes straight to
				// the given canvas without a clip.
				cacheBitmap = BitmapUtils.createBitmap(size, size,
						Bitmap.Config.ARGB_8888);
				cacheCanvas = (cacheBitmap != null ? new Canvas(cacheBitmap) : null);
			}
		}

		if (cacheBitmap != null) {
			cacheBitmap.eraseColor(Color.TRANSPARENT);
		}

		// better use GPU, if not run into software mode
		Canvas c = (canUseGPU || cacheCanvas == null ? canvas : cacheCanvas);

		// clip to the circle
		c.save();
		if (c == cacheCanvas)
			c.translate(size / 2f - rect.exactCenterX(), size / 2f - rect.exactCenterY());
		if (canUseGPU || c == cacheCanvas)
			c.clipPath(clipPath);
		super.draw(c);
		c.restore();
		
		if (c == cacheCanvas && cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, rect.left + (rw - size) / 2f, rect.top + (rh - size) / 2f, null);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean canDrawDirect(Canvas canvas) {
		// True on API 18 and above, below API 11, or on a software canvas, so only
		// hardware-accelerated canvases on API 11 to 17 take the bitmap route.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				|| Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| !canvas.isHardwareAccelerated();
	}
}
