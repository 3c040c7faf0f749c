/*
 * Holds two views passed to the constructor, plus a density value fixed at 160.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

/**
 * ItemPair holds a pair of views.
 */
public class ItemPair {
    private final int densityDpi;
    private View first;
    private View second;

    public ItemPair(View first, View second) {
        densityDpi = 160;
        this.first = first;
        this.second = second;
    }
}
