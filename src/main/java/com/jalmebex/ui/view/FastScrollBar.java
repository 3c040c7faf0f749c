/*
 * Draws and drives a fast-scroll thumb for a GestureScrollView, on top of SlideHandler's bounds,
 * state, level and hide runnable. The owner calls update on each scroll so the thumb follows the
 * scroll position and shows, and calls draw while drawing itself. Dragging reports offsets through
 * onOffsetChanged, which moves the view's scroll, and every level change invalidates the view so
 * fades redraw.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The fast scroll thumb of a GestureScrollView, along the right edge of a vertical view or the
 * bottom edge of a horizontal one. It shows while the view scrolls and fades out a second later;
 * dragging it scrolls the view, and while dragged it shows the view's scroll label beside it.
 */
class FastScrollBar extends SlideHandler {
    private final GestureScrollView scrollView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int textColor;
    private int thumbColor;

    FastScrollBar(Context context, GestureScrollView view) {
        super(context, view);
        this.scrollView = view;
        this.density = context.getResources().getDisplayMetrics().density;
        // The label's text size is 16 dp, converted to pixels by density.
        paint.setTextSize(16 * density);
    }

    public void setColors(int textColor, int thumbColor) {
        this.textColor = textColor;
        this.thumbColor = thumbColor;
    }

    /** Places the thumb for the current scroll and, while the view scrolls, shows it. */
    public void update(int scrollState) {
        int rangeX = scrollView.getScrollRangeX();
        int rangeY = scrollView.getScrollRangeY();
        // Vertical wins when both ranges exist; 0 means nothing scrolls, and then the thumb is
        // neither placed nor drawn.
        orientation = rangeY > 0 ? 2 : rangeX > 0 ? 1 : 0;
        int thickness = (int) (6 * density);
        int length = (int) (48 * density);
        if (orientation == 2) {
            int right = view.getWidth() - view.getPaddingRight();
            // The 0..1 scroll fraction is mapped onto the track minus the thumb length. For
            // example, client height 1000, a 144 px thumb at density 3 and position 0.5 give top
            // 428 plus padding.
            int top = view.getPaddingTop() + Math.round(scrollView.getScrollPosY() * (scrollView.getClientHeight() - length));
            bounds.set(right - thickness, top, right, top + length);
        } else if (orientation == 1) {
            int bottom = view.getHeight() - view.getPaddingBottom();
            int left = view.getPaddingLeft() + Math.round(scrollView.getScrollPosX() * (scrollView.getClientWidth() - length));
            bounds.set(left, bottom - thickness, left + length, bottom);
        }
        // While the thumb is dragged it stays; otherwise it hides a second after the last scroll.
        if (scrollState != 0 && orientation != 0 && state != 4) {
            setShown(true);
            // Removing the pending hide first restarts the one-second countdown, so repeated hides
            // don't pile up.
            view.removeCallbacks(hideRunnable);
            view.postDelayed(hideRunnable, 1000);
        }
    }

    @Override
    protected void onOffsetChanged(int offset, int range) {
        // Turns the drag offset into a fraction; a zero range gives 0 and so avoids dividing by
        // zero.
        float pos = range > 0 ? offset / (float) range : 0;
        if (orientation == 1) {
            scrollView.setScrollPosX(pos);
        } else {
            scrollView.setScrollPosY(pos);
        }
    }

    @Override
    protected void onLevelChanged() {
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        // Level 0 means fully faded, and with no orientation there are no bounds to draw.
        if (currentLevel == 0 || orientation == 0) {
            return;
        }
        paint.setColor(thumbColor);
        paint.setAlpha(currentLevel);
        rect.set(bounds);
        // A radius of half the width gives a vertical thumb fully round ends.
        canvas.drawRoundRect(rect, rect.width() / 2, rect.width() / 2, paint);
        // The label appears only while the thumb is dragged, and only if the view supplies one.
        String label = state == 4 ? scrollView.getScrollLabel() : null;
        if (label != null) {
            float pad = 8 * density;
            float width = paint.measureText(label) + 2 * pad;
            // Box height is one text size plus padding on both sides.
            float height = paint.getTextSize() + 2 * pad;
            // Beside the thumb, toward the middle of the view.
            if (orientation == 2) {
                rect.set(bounds.left - pad - width, bounds.centerY() - height / 2, bounds.left - pad, bounds.centerY() + height / 2);
            } else {
                rect.set(bounds.centerX() - width / 2, bounds.top - pad - height, bounds.centerX() + width / 2, bounds.top - pad);
            }
            canvas.drawRoundRect(rect, pad, pad, paint);
            paint.setColor(textColor);
            paint.setAlpha(currentLevel);
            // The baseline sits pad above the box's bottom, raised by the descent so that
            // descenders stay inside the box.
            canvas.drawText(label, rect.left + pad, rect.bottom - pad - paint.descent(), paint);
        }
    }
}
