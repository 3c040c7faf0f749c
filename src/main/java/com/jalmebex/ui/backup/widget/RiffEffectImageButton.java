/*
 * ImageButton that draws a touch ripple and passes its click listener to the ripple helper. Every
 * constructor runs initHelper, which builds the helper outside edit mode. Touch events the button
 * consumes feed the ripple, and onDraw paints it after the image.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class RiffEffectImageButton extends ImageButton {
	private TouchRipple rippleHelper = null;

	public RiffEffectImageButton(Context context) {
		super(context);
		initHelper();
	}

	public RiffEffectImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public RiffEffectImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHelper();
	}

	private void initHelper() {
		// In edit mode no helper is built and rippleHelper stays null.
		if (!isInEditMode()) {
			rippleHelper = new TouchRipple(this, true);
			rippleHelper.skipNextDelay();
			// Alpha settings for this button's ripple, set once when the helper is built.
			rippleHelper.setAlphaRanges(80, 0, 7, 80);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0 && w > 0 && rippleHelper != null) {
			rippleHelper.setSize(h, w);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		// Only events the superclass consumed reach the helper, each one logged at debug level.
		if (result) {
			KLog.debug(LogModule.alone, "mHelper.handleClick()");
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
		// The ripple is drawn after the button's own content, so it appears on top.
		super.onDraw(canvas);
		rippleHelper.drawRipple(canvas);
	}
}
