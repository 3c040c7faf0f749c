/*
 * Holds one static helper that swaps a view's background while keeping its current padding.
 */
package com.jalmebex.ui.backup.helper;

import android.view.View;

public class ViewHelper {

    /** Sets a background resource and keeps the view's padding, which a new background resets. */
    public static void setBackgroundResource(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        // The values were saved before the swap, so a background with its own padding, such as a
        // nine-patch, cannot replace them.
        view.setPadding(left, top, right, bottom);
    }
}
