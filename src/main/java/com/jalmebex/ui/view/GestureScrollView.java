/*
 * Gives the grids a scroll surface. Each touch goes first to the fast scroll bar and otherwise to
 * a GestureDetector, whose callbacks drag the view with overScrollBy, start OverScroller flings
 * and forward every gesture to the handle* hooks. computeScroll drives flings and glides frame by
 * frame. When the scroller stops, it returns scrollState to idle and calls onFlingEnd or
 * onSettled. The scroll range is the content range minus the client size, and every scroll change
 * is passed on to the fast scroll bar.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Scrolling base of the grids. The content size comes from computeHorizontal/VerticalScrollRange;
 * a drag may run past an edge by overscrollDistance and springs back, a fling runs on an
 * OverScroller, and the fast scroll bar follows the position. Subclasses get the gestures through
 * the handle* hooks. scrollState is 0 idle, 1 dragging, 2 flinging, 3 settling.
 */
public abstract class GestureScrollView extends View implements GestureDetector.OnGestureListener {
    /**
     * Gets first claim on every touch, and is told of every scroll change together with the
     * current scrollState.
     */
    protected final FastScrollBar fastScroller;
    protected int scrollState;
    // Drawn over the touched cell in the view's drawable state; with none, drawSelector fills.
    protected Drawable touchFeedback;
    /**
     * How far a drag or fling may pass an edge; it starts at the system overfling distance and
     * subclasses may change it.
     */
    protected int overscrollDistance;
    protected int pressDelay = ViewConfiguration.getTapTimeout();

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private final Paint selectorPaint = new Paint();
    /**
     * True from onDown until the touch ends with an up or a cancel.
     */
    private boolean touching;

    public GestureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
        scroller = new OverScroller(context);
        fastScroller = new FastScrollBar(context, this);
        overscrollDistance = ViewConfiguration.get(context).getScaledOverflingDistance();
        touchFeedback = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        // Translucent grey that drawSelector fills with when touchFeedback is null.
        selectorPaint.setColor(0x40808080);
        setFocusable(true);
    }

    public final boolean isFlinging() {
        return scrollState == 2;
    }

    public final boolean isTouching() {
        return touching;
    }

    public final boolean isScrolling() {
        return scrollState != 0;
    }

    public final int getClientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final int getClientHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Content range minus the client size, and 0 when the content fits; e.g. a range of 1500 with
     * a client width of 1000 gives 500.
     */
    public final int getScrollRangeX() {
        return Math.max(computeHorizontalScrollRange() - getClientWidth(), 0);
    }

    public final int getScrollRangeY() {
        return Math.max(computeVerticalScrollRange() - getClientHeight(), 0);
    }

    /** The position as a fraction of the range, 0 at the start and 1 at the end. */
    public float getScrollPosX() {
        // A zero range reads as 0 rather than dividing by zero. During overscroll scrollX can be
        // negative or past the range, so the fraction can fall outside 0..1; e.g. 250 of 500 gives
        // 0.5.
        int range = getScrollRangeX();
        return range > 0 ? getScrollX() / (float) range : 0;
    }

    public float getScrollPosY() {
        int range = getScrollRangeY();
        return range > 0 ? getScrollY() / (float) range : 0;
    }

    public void setScrollPosX(float pos) {
        // Rounds to the nearest pixel; e.g. 0.5 of a range of 501 gives 251, because Math.round
        // rounds 250.5 up.
        scrollTo(Math.round(pos * getScrollRangeX()), getScrollY());
    }

    public void setScrollPosY(float pos) {
        scrollTo(getScrollX(), Math.round(pos * getScrollRangeY()));
    }

    protected void scheduleRedraw() {
        // The invalidate is posted for the next animation frame, so this can be called off the UI
        // thread.
        postInvalidateOnAnimation();
    }

    /** Runs the task once after a frame or so; a task that wants to go on calls this again. */
    protected void startRepeating(Runnable task) {
        // Removing the task first keeps at most one pending copy, so repeated calls never stack
        // runs.
        removeCallbacks(task);
        postDelayed(task, 50);
    }

    protected void drawSelector(Canvas canvas, RectF rect) {
        if (touchFeedback != null) {
            // Left and top are truncated while right and bottom are rounded; e.g. 10.7..20.6
            // becomes 10..21.
            touchFeedback.setBounds((int) rect.left, (int) rect.top, Math.round(rect.right), Math.round(rect.bottom));
            // Passing the view's drawable state lets a state-list drawable show its pressed or
            // focused look.
            touchFeedback.setState(getDrawableState());
            touchFeedback.draw(canvas);
        } else {
            canvas.drawRect(rect, selectorPaint);
        }
    }

    /**
     * Moves the scroll from (startX, startY) by (dx, dy), clamped to the range widened by the
     * overscroll allowance; immediate jumps there, otherwise it glides and then springs back.
     */
    protected void scrollWithOverscroll(int dx, int dy, int startX, int startY, int overX, int overY,
            boolean immediate) {
        // e.g. range 500 and overX 40: startX 480 plus dx 100 clamps to 540, and startX 480 plus
        // dx -600 clamps to -40.
        int x = Math.max(-overX, Math.min(startX + dx, getScrollRangeX() + overX));
        int y = Math.max(-overY, Math.min(startY + dy, getScrollRangeY() + overY));
        // A running fling or glide is stopped first so it does not carry the view away from the
        // new target.
        scroller.forceFinished(true);
        if (immediate) {
            // An immediate jump leaves scrollState as it was and runs no hook.
            scrollTo(x, y);
        } else {
            // scrollState 3 makes computeScroll call onSettled once this glide finishes.
            scroller.startScroll(startX, startY, x - startX, y - startY);
            scrollState = 3;
            postInvalidateOnAnimation();
        }
    }

    // Hooks for subclasses
    protected void onDragStart() {
    }

    protected void onFlingEnd() {
    }

    protected void onScrollEnd() {
    }

    protected void onSettled() {
    }

    public void handleDown(MotionEvent e) {
    }

    public void handlePress(MotionEvent e) {
    }

    public void handleTapUp(MotionEvent e) {
    }

    public void handleLongPress(MotionEvent e) {
    }

    public void handleScroll(MotionEvent e, MotionEvent e2, float dx, float dy) {
    }

    public void handleFling(MotionEvent e, MotionEvent e2, float vx, float vy) {
    }

    /** Scrolls by whole cells, e.g. for a mouse wheel. */
    public abstract void scrollByItems(float dx, float dy);

    /** The text the fast scroll bar shows while it is dragged, or null. */
    public abstract String getScrollLabel();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the bar claims a touch the gesture detector never sees it, so no drag or tap
        // happens under the bar.
        if (fastScroller.handleTouch(event)) {
            return true;
        }
        // The detector runs its callbacks first, so a fling has already set scrollState to 2 when
        // the up case below is checked.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (scrollState == 1) {
                // A drag that left the range springs back; otherwise the scroll is over.
                if (scroller.springBack(getScrollX(), getScrollY(), 0, getScrollRangeX(), 0, getScrollRangeY())) {
                    scrollState = 3;
                    postInvalidateOnAnimation();
                } else {
                    scrollState = 0;
                    onScrollEnd();
                }
            } else if (scrollState == 0
                    && scroller.springBack(getScrollX(), getScrollY(), 0, getScrollRangeX(), 0, getScrollRangeY())) {
                // A fling stopped by the touch past an edge springs back too.
                scrollState = 3;
                postInvalidateOnAnimation();
            }
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only pointer sources such as a mouse wheel. The axes are negated so that a positive
        // VSCROLL (wheel up) moves toward the start.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
                && event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            scrollByItems(-event.getAxisValue(MotionEvent.AXIS_HSCROLL), -event.getAxisValue(MotionEvent.AXIS_VSCROLL));
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        touching = true;
        // Resetting scrollState to 0 means computeScroll will not report onFlingEnd or onSettled
        // for the motion the touch stopped.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            scrollState = 0;
        }
        handleDown(e);
        // Returning true is what makes GestureDetector go on to report scrolls and flings for this
        // touch.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        handlePress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        handleTapUp(e);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // onDragStart runs once per drag, on its first scroll event.
        if (scrollState != 1) {
            scrollState = 1;
            onDragStart();
        }
        // Each event's distance is rounded on its own; e.g. a move of 0.4 px scrolls nothing.
        int rangeX = getScrollRangeX();
        int rangeY = getScrollRangeY();
        // Only an axis that scrolls may move or overscroll.
        overScrollBy(rangeX > 0 ? Math.round(dx) : 0, rangeY > 0 ? Math.round(dy) : 0, getScrollX(), getScrollY(),
                rangeX, rangeY, rangeX > 0 ? overscrollDistance : 0, rangeY > 0 ? overscrollDistance : 0, true);
        // The hook gets the raw float distances, not the rounded ones used for the move.
        handleScroll(e1, e2, dx, dy);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        handleLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        int rangeX = getScrollRangeX();
        int rangeY = getScrollRangeY();
        // Velocities are negated because a finger moving right (positive vx) moves toward lower
        // scroll offsets. An axis that cannot scroll gets zero velocity, and OverScroller lets the
        // fling pass an edge by overscrollDistance before bringing it back.
        scroller.fling(getScrollX(), getScrollY(), rangeX > 0 ? -Math.round(vx) : 0, rangeY > 0 ? -Math.round(vy) : 0,
                0, rangeX, 0, rangeY, overscrollDistance, overscrollDistance);
        scrollState = 2;
        postInvalidateOnAnimation();
        handleFling(e1, e2, vx, vy);
        return true;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // overScrollBy has already clamped the position to the range plus the allowance; this
        // applies it, which also reaches onScrollChanged and the bar.
        scrollTo(scrollX, scrollY);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while a fling or glide runs. Each frame applies the
        // position and asks for another frame, which brings this method back.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == 2 || scrollState == 3) {
            boolean fling = scrollState == 2;
            scrollState = 0;
            if (fling) {
                onFlingEnd();
            } else {
                onSettled();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        fastScroller.update(scrollState);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The bar lives in view coordinates, so the scroll translation is undone.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        fastScroller.draw(canvas);
        canvas.restore();
    }
}
