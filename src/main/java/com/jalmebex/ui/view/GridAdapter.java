/*
 * Contract between ImageNavigationGridView and its data. The grid takes sections and a count, asks
 * the adapter to load ranges as it scrolls and binds items into CellHolder objects. It lets the
 * adapter draw some cells itself, and reports clicks, long clicks and drag selections back by
 * index.
 */
package com.jalmebex.ui.view;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.List;

/** What ImageNavigationGridView shows, section by section, and what it reports back. */
public interface GridAdapter {
    /** One list of items per section; their sizes fix each section's index range. */
    List getGroups();

    int getCount();

    /** Starts loading the items in [first, last); direction is the scroll direction by its sign. */
    void loadRange(int first, int last, int direction);

    /**
     * Fills the holder for the item at index; the grid draws the cell from it.
     */
    void bindHolder(int index, CellHolder holder);

    /** The section label of the item. */
    CharSequence getDateLabel(int index);

    /** Draws the whole cell of an item whose holder has flag bit 16. */
    void drawCell(int index, Canvas canvas, RectF rect);

    /** Draws the extra content of a type 1 cell; labelHeight is the height of its text block. */
    void drawExtra(Canvas canvas, CellHolder holder, RectF rect, float labelHeight);

    void drawExtraText(Canvas canvas, CellHolder holder, RectF rect, float labelHeight);

    void onItemClick(int index);

    void onItemLongClick(int index);

    /** Selects (or deselects) the items in [start, end). */
    void setSelectionRange(int start, int end, boolean select);
}
