/*
 * RelativeLayout that draws a touch ripple over its content and sends click listeners through the
 * ripple helper. The constructor puts a RectClickListener on the superclass, and the overridden
 * setOnClickListener hands outside listeners to the helper instead of replacing that internal one.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RectClickRelativeLayout extends RelativeLayout{
	private TouchRipple rippleHelper = null;
	protected boolean clickAnimEnabled = true;
	public RectClickRelativeLayout(Context context) {
		// The one-argument constructor delegates here with null attrs, so both paths build the
		// same helper.
		this(context, null);
	}

	public RectClickRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw by default; without this the ripple would never be painted.
		setWillNotDraw(false);
		rippleHelper = new TouchRipple(this, false);
		rippleHelper.skipNextDelay();
		super.setOnClickListener(new RectClickListener(this));
	}
	
	public void setClickAnimEnabled(boolean enabled) {
		clickAnimEnabled = enabled;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes of zero are skipped; note the helper receives height first, then width.
		if(h > 0 && w > 0 && rippleHelper != null) {
			rippleHelper.setSize(h, w);
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		// The ripple sees only events the superclass consumed, and only while click animation is
		// on.
		if(clickAnimEnabled && result) {
			rippleHelper.handleTouch(event);
		}
		return result;
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		rippleHelper.setClickListener(listener);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		rippleHelper.drawRipple(canvas);
	}
}
