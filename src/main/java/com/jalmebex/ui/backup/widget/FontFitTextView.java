/*
 * Records the starting text size as the maximum; whenever the text or the width changes, fit tries
 * sizes from that maximum down in 1 px steps and applies the first that fits.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line title whose text size shrinks until the text fits the width.
 */
public class FontFitTextView extends TextView {
    private float maxTextSize;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, so every fit starts from the original size and shorter text can grow back.
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    private void fit(CharSequence text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so calls made during construction return here.
        if (available <= 0 || text == null) {
            return;
        }
        // A copy, so trial sizes never touch the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Text 300 px wide at 40 px on a 250 px space stops at 33 px if width scales with size; at
        // 1 px the loop stops even if the text still overflows.
        while (size > 1 && paint.measureText(text.toString()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Pixels, the unit getTextSize returned for the maximum.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fit(getText(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit(text, getWidth());
    }
}
