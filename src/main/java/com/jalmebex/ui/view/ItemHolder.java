/*
 * Carries one cell's bound data from the adapter's bindView to the grid's drawing; reset empties
 * it so the holder can be reused.
 */
package com.jalmebex.ui.view;

import android.view.View;

import com.jalmebex.util.bitmap.BitmapHolder;

/**
 * One cell of a grid as the adapter bound it. state: bit 1 highlight, bit 2 selected badge, 0x10
 * the adapter draws the cell. type 1 is the cloud tile. The image is a reference the holder owns.
 */
public class ItemHolder {
    final View owner;
    public BitmapHolder image;
    public BitmapHolder icon;
    public String title;
    /**
     * Up to three text lines; reset nulls each entry but keeps the array.
     */
    public final String[] texts = new String[3];
    public int state;
    public int type;
    public int index = -1;
    public int alpha = 255;

    public ItemHolder(View owner) {
        this.owner = owner;
    }

    /** Drops what was bound; index and alpha stay so the grid can tell a rebind from a new item. */
    public void reset() {
        if (image != null) {
            // The holder owns the image, so it is released before the reference is dropped; the
            // icon is only dropped.
            image.release();
            image = null;
        }
        icon = null;
        title = null;
        for (int i = 0; i < texts.length; i++) {
            texts[i] = null;
        }
        state = 0;
        type = 0;
    }
}
