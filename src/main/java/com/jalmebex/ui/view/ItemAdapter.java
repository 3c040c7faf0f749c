/*
 * Contract between ImageGridView and its data. The grid asks for the count, preloads ranges as it
 * scrolls and binds items into ItemHolder objects to draw from. It lets the adapter draw some
 * cells and the cloud tile's parts, and reports clicks, long clicks and drag selections by
 * position.
 */
package com.jalmebex.ui.view;

import android.graphics.Canvas;
import android.graphics.RectF;

/** What ImageGridView shows and what it reports back. */
public interface ItemAdapter {
    int getCount();

    /** Starts loading the items in [from, to); dir is the scroll direction by its sign. */
    void preloadRange(int from, int to, int dir);

    /**
     * Fills the holder for position pos; the grid draws the cell from it.
     */
    void bindView(int pos, ItemHolder holder);

    /** Draws the whole cell of an item whose holder has state bit 0x10. */
    void drawItem(int pos, Canvas canvas, RectF rect);

    /** The fast-scroll label for the item. */
    String getItemTitle(int pos);

    /** Draws the cloud tile's info; textHeight is the height of the cell's text block. */
    void drawOverlay(Canvas canvas, ItemHolder holder, RectF rect, float textHeight);

    /** Draws the cloud tile's action unless the cloud space is hidden. */
    void drawSelection(Canvas canvas, ItemHolder holder, RectF rect, float textHeight);

    /** A click on the item. */
    void onPageChanged(int pos);

    /** A long click on the item. */
    void onPageScrolled(int pos);

    /** Selects (or deselects) the items in [start, end) during a drag. */
    void onPageSelected(int start, int end, boolean select);
}
