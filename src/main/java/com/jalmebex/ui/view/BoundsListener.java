/*
 * Single-method callback that passes a Rect to onBoundsChanged.
 */
package com.jalmebex.ui.view;

import android.graphics.Rect;

public interface BoundsListener {
    void onBoundsChanged(Rect rect);
}
