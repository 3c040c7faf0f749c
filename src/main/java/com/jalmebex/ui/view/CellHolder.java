/*
 * Per-cell state that the grid's adapter fills in: a thumbnail reference, label, up to three text
 * lines, flag bits, type, index and alpha. reset releases the thumbnail and blanks the content
 * fields so the holder can be reused for another cell.
 */
package com.jalmebex.ui.view;

import com.jalmebex.util.bitmap.BitmapHolder;

/**
 * One cell of ImageNavigationGridView as the adapter bound it. flags: bit 1 stripes, bit 2
 * selected badge, 16 the adapter draws the cell. texts[0] is the sub text, the rest extra lines.
 * The thumbnail is a reference the holder owns.
 */
public class CellHolder {
    final ImageNavigationGridView grid;
    public BitmapHolder thumb;
    public String label;
    public final String[] texts = new String[3];
    public int flags;
    public int type;
    /**
     * -1 means no item has been bound yet.
     */
    public int index = -1;
    public int alpha = 255;

    public CellHolder(ImageNavigationGridView grid) {
        this.grid = grid;
    }

    /** Drops what was bound; index and alpha stay so the grid can tell a rebind from a new item. */
    public void reset() {
        if (thumb != null) {
            // The holder owns this reference, so it must be released before being dropped;
            // otherwise the thumbnail stays held.
            thumb.release();
            thumb = null;
        }
        label = null;
        for (int i = 0; i < texts.length; i++) {
            texts[i] = null;
        }
        flags = 0;
        type = 0;
    }
}
