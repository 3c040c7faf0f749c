package com.jalmebex.ui.backup.widget;

import android.graphics.RectF;

/**
 * Single-method callback that receives a rectangle as a RectF.
 */
public interface RectCallback {
    void onRectChanged(RectF area);
}
