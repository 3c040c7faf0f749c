/*
 * A plain holder with no checks of its own, so start, end and row count are only as consistent as
 * the grid sets them.
 */
package com.jalmebex.ui.view;

import android.graphics.RectF;

/**
 * One date section of ImageNavigationGridView: the header rect (bounds, in content coordinates),
 * the number of item rows under it and its item range [start, end).
 */
class Section {
    final ImageNavigationGridView grid;
    final RectF bounds = new RectF();
    private int rowCount;
    private int start;
    /**
     * end is exclusive: a section with start 10 and end 16 holds six items.
     */
    private int end;

    Section(ImageNavigationGridView grid) {
        this.grid = grid;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF rect) {
        // setBounds copies the rect, so the caller may reuse its own; getBounds returns the
        // internal rect itself, and changes to it reach the section.
        bounds.set(rect);
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
