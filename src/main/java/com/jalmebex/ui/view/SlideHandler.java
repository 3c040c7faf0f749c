/*
 * Moves a thumb rectangle along a padded track from touches. A press inside bounds enters state 4,
 * and later moves go to onDragTo, which shifts bounds and reports the offset. With dragOutside, a
 * press on the track beside the thumb either snaps there on release through onSnapTo or becomes a
 * thumb drag on the first move. Orientation 1 uses x and widths, 2 uses y and heights, and 0
 * disables handling.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class SlideHandler extends FadeHelper {
    /**
     * When true, presses on the track outside the thumb are also accepted.
     */
    protected boolean dragOutside;
    protected boolean dragging;
    /**
     * Distance from the thumb's leading edge to the press point, kept so the thumb does not jump
     * under the finger.
     */
    protected int dragOffset;
    protected Rect bounds;
    protected int orientation = 0;

    public SlideHandler(Context context, View view) {
        super(context, view);
        this.bounds = new Rect();
    }

    public boolean isSliding() {
        return this.state == 4;
    }

    public boolean handleTouch(MotionEvent event) {
        if (this.state == 0 || this.orientation == 0) {
            return false;
        }
        // Masking with 255 drops the pointer index bits, leaving the action code (0 down, 1 up, 2
        // move).
        int action = event.getAction() & 255;
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean dragStart;
        switch (action) {
            case 0:
                if (onPressAt(x, y)) {
                    return true;
                }
                break;
            case 1:
                dragStart = false;
                // A release after sliding runs the onDragStart hook; a release after a track press
                // snaps to the touch point.
                if (this.state == 4) {
                    onDragStart(x, y);
                    dragStart = true;
                } else if (this.dragging) {
                    onSnapTo(x, y);
                    this.dragging = false;
                    dragStart = true;
                }
                if (dragStart) {
                    setState(3);
                    // Removing first keeps only one pending hide, so it runs one second after this
                    // release.
                    this.view.removeCallbacks(this.hideRunnable);
                    this.view.postDelayed(this.hideRunnable, 1000);
                    return true;
                }
                break;
            case 2:
                if (this.state == 4) {
                    onDragTo(x, y);
                    return true;
                } else if (this.dragging) {
                    // A move after a track press grabs the thumb at its center: onPressAt sets
                    // state 4 with dragOffset at half the thumb, e.g. 20 for bounds 100..140.
                    onPressAt(this.bounds.centerX(), this.bounds.centerY());
                    this.dragging = false;
                    break;
                }
                break;
        }
        return false;
    }

    protected boolean onPressAt(int x, int y) {
        boolean start = this.bounds.contains(x, y);
        if (start) {
            if (this.orientation == 1) {
                this.dragOffset = x - this.bounds.left;
            } else if (this.orientation == 2) {
                this.dragOffset = y - this.bounds.top;
            }
            setState(4);
        } else if (this.dragOutside) {
            // Outside the thumb, a press counts only within the thumb's cross-axis band and inside
            // the padded track.
            if (this.orientation == 1 && y >= this.bounds.top && y < this.bounds.bottom && x >= this.view.getPaddingLeft() && x < this.view.getWidth() - this.view.getPaddingRight()) {
                this.dragging = true;
                start = true;
            } else if (this.orientation == 2 && x >= this.bounds.left && x < this.bounds.right && y >= this.view.getPaddingTop() && y < this.view.getHeight() - this.view.getPaddingBottom()) {
                this.dragging = true;
                start = true;
            }
        }
        if (start) {
            this.view.removeCallbacks(this.hideRunnable);
        }
        return start;
    }

    protected void onDragTo(int x, int y) {
        int w = this.bounds.width();
        int h = this.bounds.height();
        int last;
        int start;
        int top;
        int extent;
        if (this.orientation == 1) {
            last = this.bounds.left;
            start = this.view.getPaddingLeft();
            top = x - this.dragOffset;
            extent = (this.view.getWidth() - start) - this.view.getPaddingRight();
        } else if (this.orientation == 2) {
            last = this.bounds.top;
            start = this.view.getPaddingTop();
            top = y - this.dragOffset;
            extent = (this.view.getHeight() - start) - this.view.getPaddingBottom();
        } else {
            return;
        }
        // range is the thumb's travel, track length minus thumb length: width 500 with padding 10
        // on each side and a thumb of 40 give 480 - 40 = 440; x 300 with offset 20 puts the edge
        // at 280, reported as offset 270 of 440.
        int range = extent - (this.orientation == 1 ? w : h);
        if (top < start) {
            top = start;
        } else if (top > start + range) {
            top = start + range;
        }
        // Ignore moves smaller than two pixels
        if (Math.abs(top - last) >= 2 && range >= 2) {
            if (this.orientation == 1) {
                this.bounds.set(top, this.bounds.top, top + w, this.bounds.bottom);
            } else if (this.orientation == 2) {
                this.bounds.set(this.bounds.left, top, this.bounds.right, top + h);
            }
            onOffsetChanged(top - start, range);
        }
    }

    protected void onDragStart(int x, int y) {
    }

    /**
     * Unlike onDragTo, this clamps the raw touch coordinate, ignores dragOffset and leaves bounds
     * unchanged; it only reports the offset.
     */
    protected void onSnapTo(int x, int y) {
        int w = this.bounds.width();
        int h = this.bounds.height();
        int start;
        int extent;
        if (this.orientation == 1) {
            start = this.view.getPaddingLeft();
            extent = (this.view.getWidth() - start) - this.view.getPaddingRight();
        } else if (this.orientation == 2) {
            start = this.view.getPaddingTop();
            extent = (this.view.getHeight() - start) - this.view.getPaddingBottom();
            // Reusing x for the vertical coordinate lets the clamp below serve both orientations.
            x = y;
        } else {
            return;
        }
        int range = extent - (this.orientation == 1 ? w : h);
        if (x < start) {
            x = start;
        } else if (x > start + range) {
            x = start + range;
        }
        onOffsetChanged(x - start, range);
    }

    /**
     * Hook receiving the thumb offset and its range; empty here.
     */
    protected void onOffsetChanged(int offset, int range) {
    }
}
