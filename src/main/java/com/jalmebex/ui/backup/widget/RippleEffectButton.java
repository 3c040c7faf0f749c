/*
 * Button that draws a touch ripple through a TouchRipple helper: the helper is sized on every size
 * change, fed the touch events the button consumes, drawn over the normal content, and given the
 * click listener in place of the button.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class RippleEffectButton extends Button {

    private TouchRipple rippleHelper;

    public RippleEffectButton(final Context context) {
        super(context);
        rippleHelper = null;
        initRipple();
    }

    public RippleEffectButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        rippleHelper = null;
        initRipple();
    }

    public RippleEffectButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rippleHelper = null;
        initRipple();
    }

    private void initRipple() {
        // No helper is made in the layout editor preview.
        if (!isInEditMode()) {
            rippleHelper = new TouchRipple(this, false);
            rippleHelper.skipNextDelay();
            rippleHelper.setColors(0, 0);
            rippleHelper.setAlphaRanges(26, 0, 7, 26);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are skipped; the helper receives height first, then width.
        if (h > 0 && w > 0 && rippleHelper != null) {
            rippleHelper.setSize(h, w);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean result = super.onTouchEvent(event);

        // Only events the button itself handled reach the ripple.
        if (result) {
            KLog.debug(LogModule.alone, "mHelper.handleClick()");
            rippleHelper.handleTouch(event);
        }

        return result;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is stored in the helper rather than passed to Button's own
        // setOnClickListener.
        rippleHelper.setClickListener(l);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the button's content so the ripple lies on top.
        rippleHelper.drawRipple(canvas);
    }
}
