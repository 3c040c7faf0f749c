/*
 * Runs after each layout pass of the page's view tree. It sets the fragment's ready flag and
 * compares the view's size with the last size it saw. Only a real change calls onSizeChanged, with
 * the new size first and the old size second.
 */
package com.jalmebex.ui.gallery;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Marks the page ready after its first layout and passes size changes on to it.
 */
class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseFragment fragment;
    /**
     * The last size seen. Both start at 0, so the first layout with a real size always counts as a
     * change: 1080 by 1920 reports onSizeChanged(1080, 1920, 0, 0).
     */
    private int width;
    private int height;

    GlobalLayoutHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View view = fragment.view;
        if (view == null) {
            // No view yet, so ready is left unchanged.
            return;
        }
        int w = view.getWidth();
        int h = view.getHeight();
        fragment.ready = true;
        if (w != width || h != height) {
            int ow = width;
            int oh = height;
            width = w;
            height = h;
            // The fields are updated before the call, so a layout triggered from onSizeChanged
            // sees the new size and does not report it again.
            fragment.onSizeChanged(w, h, ow, oh);
        }
    }
}
