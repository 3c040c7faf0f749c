/*
 * Drawable that wraps another with no inset and can animate its upper part turning by up to -30
 * degrees about a pivot over 300 ms. State NONE draws the wrapped drawable unchanged; START
 * animates and then stays DONE. END animates back to level and then returns to NONE. The top slice
 * is drawn from a bitmap rebuilt on each bounds change.
 */
package com.jalmebex.ui.loading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.animation.AnimationUtils;

import com.jalmebex.e.bitmap.BitmapUtils;

public class LoadingDrawable extends InsetDrawable {
	private static final int ANIM_DURATION = 300;
	private static final int ROTATE_DEGREE = -30;
	private static final int STATE_NONE = 0;
	private static final int STATE_START = 1;
	private static final int STATE_DONE = 2;
	private static final int STATE_END = 3;

	private final Paint paint = new Paint(
			Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	private long startTime;
	private Bitmap cachedBitmap;
	private int state;

	public LoadingDrawable(Drawable drawable, boolean done) {
		super(drawable, 0);
		// A drawable created as done shows the turned pose at once: startTime is 0, so the elapsed
		// time caps the ratio at 1.
		state = done ? STATE_DONE : STATE_NONE;
	}

	public void startAnimation() {
		state = STATE_START;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Progress is elapsed time capped at 300 ms, divided by 300; 150 ms gives 0.5, a -15
		// degree turn.
		float ratio = Math.min(ANIM_DURATION, AnimationUtils
				.currentAnimationTimeMillis()
				- startTime)
				/ (float) ANIM_DURATION;
		if (ratio >= 1.0f) {
			if (state == STATE_START) {
				state = STATE_DONE;
			} else if (state == STATE_END) {
				state = STATE_NONE;
				setColorFilter(null);
			}
		}
		if (state == STATE_NONE) {
			super.draw(canvas);
		} else {
			// END plays the same timing in reverse, from full turn back to level.
			if (state == STATE_END) {
				ratio = 1.0f - ratio;
			}

			Rect bounds = getBounds();
			float width = bounds.width();
			float height = bounds.height();
			// pivot of the rotated top part
			float x = width * 0.28125F;
			float y = height * 0.3125F;
			// Example: bounds 0,0 to 64x64 put the pivot at (18, 20); the same 0.3125 fraction
			// sets the height of the cached top slice.
			x += bounds.left;
			y += bounds.top;

			canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
			canvas.rotate(ROTATE_DEGREE * ratio, x, y);
			// Top part: the cached slice if present, else the wrapped drawable clipped above the
			// pivot line.
			if (cachedBitmap != null) {
				canvas.drawBitmap(cachedBitmap, bounds.left, bounds.top, paint);
			} else {
				canvas.clipRect(bounds.left, bounds.top, bounds.right, y);
				super.draw(canvas);
			}
			canvas.restore();

			canvas.save(Canvas.CLIP_SAVE_FLAG);
			// Bottom part, from the pivot line down, is drawn unrotated.
			canvas.clipRect(bounds.left, y, bounds.right, bounds.bottom);
			super.draw(canvas);
			canvas.restore();
		}
		// Another frame is requested only while animating; DONE and NONE draw once per
		// invalidation.
		if (state == STATE_START || state == STATE_END) {
			invalidateSelf();
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		if (cachedBitmap != null) {
			// The old slice is recycled before a new one is made for the new size; a null from
			// createBitmap falls back to clipping in draw.
			cachedBitmap.recycle();
		}

		cachedBitmap = BitmapUtils.createBitmap(bounds.width(), Math
				.round(bounds.height() * 0.3125F),
				Bitmap.Config.ARGB_8888);
		if (cachedBitmap != null) {
			Canvas canvas = new Canvas(cachedBitmap);
			super.draw(canvas);
		}
	}
}
