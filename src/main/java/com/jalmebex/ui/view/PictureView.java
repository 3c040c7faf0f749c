/*
 * Picture view that routes touches to a gesture detector, zooms on mouse wheel and keys, and
 * scrolls with the D-pad. While a ClipAnimation runs, draw clips the canvas to the rectangle that
 * animation computes from the visible image area and keeps redrawing. Below API 16 the view also
 * shifts its content by its own screen position, using scrollOffset in both drawing and clip
 * computation.
 */
package com.jalmebex.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.jalmebex.graphics.image.ImageData;

@SuppressLint("Instantiatable")
public class PictureView extends RewardViewHolder {
	private final TouchGestureDetector gestureHandler;
    private final GestureListener scrollCallbacks;
	private final RectF visibleRect;
	private int scrollOffset;
	private boolean attached;

	public PictureView(Context context) {
		this(context, null);
	}

	public PictureView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		visibleRect = new RectF();
		scrollCallbacks = new PictureGestureListener(this);
		gestureHandler = new TouchGestureDetector(context, scrollCallbacks, getHandler());
	}

    @Override
	public void setImage(ImageData image, boolean animate) {
		super.setImage(image, animate);
		// Clipping is only tried while an image is set.
		attached = image != null;
		if (attached) {
			computeClipRect();
		}
	}

    @Override
	public void draw(Canvas canvas) {
		RectF bounds;
		boolean needRestore = false;
		if (attached && (bounds = computeClipRect()) != null) {
			needRestore = true;
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.clipRect(bounds, Region.Op.INTERSECT);
		}
		if (scrollOffset != 0) {
			canvas.translate(0, scrollOffset);
		}
		super.draw(canvas);
		if (scrollOffset != 0) {
			canvas.translate(0, -scrollOffset);
		}
		// Requesting another frame after a clipped draw keeps the clip animation running until
		// computeClipRect returns null.
		if (needRestore) {
			canvas.restore();
			invalidateView();
		}
	}

	public void invalidateView() {
		if (Build.VERSION.SDK_INT >= 16) {
			postInvalidateOnAnimation();
		} else {
			invalidate();
		}
	}

	/**
	 * Reuses the visibleRect field: view bounds intersected with the image bounds, shifted by
	 * scrollOffset, then passed to the animation. Returns null when no ClipAnimation is attached
	 * or it reports no clip.
	 */
	private RectF computeClipRect() {
		Animation animation = getAnimation();
		if (animation instanceof ClipAnimation) {
			RectF visibleRect = this.visibleRect;
			visibleRect.set(0, 0, viewWidth, viewHeight);
			visibleRect.intersect(imageBounds);
			visibleRect.offset(0, scrollOffset);
			if (((ClipAnimation)animation).computeClip(visibleRect, visibleRect)) {
				return visibleRect;
			}
		}
		return null;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		// Below API 16 a view placed at screen y 50 gets scrollOffset -50 and reports a height 50
		// larger to the superclass.
		stopScrolling();
		if (Build.VERSION.SDK_INT < 16) {
			// Compensate for the view's vertical position on screen
			int[] pos = new int[2];
			getLocationOnScreen(pos);
			scrollOffset = -pos[1];
			height += pos[1];
		}
		super.onSizeChanged(width, height, oldw, oldh);
	}

    @Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return gestureHandler.onTouchEvent(motionEvent);
	}

	@Override
	@TargetApi(14)
	public boolean onGenericMotionEvent(MotionEvent motionEvent) {
		if (Build.VERSION.SDK_INT >= 14) {
			if ((motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_SCROLL:
					float axisValue = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
					if (axisValue != 0) {
						float f = wheelStep / 2.0f;
						zoomBy(Math.signum(axisValue) * f);
						return true;
					}
				}
			}
			return super.onGenericMotionEvent(motionEvent);
		}
		return true;
	}

    @Override
	public void getFocusedRect(Rect rect) {
		// Reports a 20 by 20 rectangle at the left padding, centred vertically.
		int left = getPaddingLeft();
		int centerY = viewHeight / 2;
		rect.set(left, centerY - 10, left + 20, centerY + 10);
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Key moves use twice keyStep per press.
		float f = keyStep * 2;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (tapListener != null && isShown()) {
				tapListener.onTap(viewWidth / 2, viewHeight / 2);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			stopScrolling();
			// Left moves the image by a positive amount, right by a negative one.
			float deltaX = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? f : -f;
			if (scrollImageBy(deltaX, 0.0f)) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			stopScrolling();
			// Scrolls up only while the image top is more than one pixel above the view.
			if (imageBounds.top < -1.0f && scrollImageBy(0.0f, f)) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			stopScrolling();
			if (imageBounds.bottom - viewHeight > 1.0f && scrollImageBy(0.0f, -f)) {
				return true;
			}
			// When no further downward scroll is possible, the key is still consumed if
			// getTransScale is above 1 and computeFitScale(false) is below 1; otherwise it falls
			// through to the superclass.
			if (getTransScale() <= 1.0f) {
				break;
			} else if (computeFitScale(false) >= 1.0f) {
				break;
			}
			return true;
		case KeyEvent.KEYCODE_PAGE_UP:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			stopScrolling();
			float zoom = keyCode == KeyEvent.KEYCODE_PAGE_UP ? f : -f;
			if (zoomBy(zoom)) {
				return true;
			}
			break;	
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

}
