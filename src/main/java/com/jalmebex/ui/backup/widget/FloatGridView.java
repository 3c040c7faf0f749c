/*
 * computeVerticalScrollOffset is protected in View; this public override calls super unchanged, so
 * outside code can read the grid's current offset.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView whose vertical scroll offset can be read from outside, so a floating header can
 * follow it.
 */
public class FloatGridView extends GridView {
    public FloatGridView(Context context) {
        super(context);
    }

    public FloatGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
}
