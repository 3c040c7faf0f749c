/*
 * Shows a ListAdapter's views in a row that scrolls sideways, doing all its work in onLayout.
 * Gestures and scrollTo set nextX or start the Scroller, then request a layout. onLayout takes the
 * scroller's position and clamps it to 0..maxX, drops children pushed off either side into
 * removedViews, and adds new ones from the adapter at both ends, reusing those views. It then
 * shifts every child by the change in scroll. When dataChanged is set, the next layout rebuilds
 * from the old position.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out from left to right and scrolls sideways. nextX is the
 * wanted scroll position, set by drags and flings and applied in onLayout; leftViewIndex is the
 * adapter position just left of the first child, so child i shows position leftViewIndex + 1 + i.
 * Views scrolled out are kept for reuse as convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    int leftViewIndex = -1;
    /**
     * Adapter position of the next view to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;
    /**
     * The scroll position the children are laid out for; onLayout moves them by currentX - nextX
     * and then sets it to nextX.
     */
    private int currentX;
    int nextX;
    /**
     * Integer.MAX_VALUE until the last adapter item has been added, then the largest scroll
     * position.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge, in view coordinates, of the first child; it grows as children leave on the left
     * and shrinks as children are added there.
     */
    private int displayOffset = 0;
    boolean dataChanged = false;
    VisibilityListener visibilityListener;
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Views removed in layout, handed back to the adapter as convertView in the order they were
     * removed; one queue serves both ends.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering from the old adapter first keeps its changes from reaching this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    /** Back to the start with no children. */
    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // removeAllViewsInLayout does not request a layout by itself, so one is requested here.
        removeAllViewsInLayout();
        requestLayout();
    }

    /** Scrolls so that position is the first item, counting every item as wide as the first. */
    @Override
    public void setSelection(int position) {
        // e.g. with a first child 200 px wide, position 3 scrolls to 600; with no children the
        // width is 0 and the list scrolls to the start.
        int width = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
        scrollTo(position * width);
    }

    public synchronized void scrollTo(int x) {
        // The move always starts from nextX, and the layouts that follow take its frames.
        scroller.startScroll(nextX, 0, x - nextX, 0);
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // A child without params takes its own width and the full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Passing true means adding during layout does not request another layout; -1 appends the
        // view and 0 prepends it.
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST lets each child be at most as large as the list itself.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // The data changed: lay out again from the old scroll position.
            int oldX = currentX;
            // reset clears the children and indices; nextX is restored afterwards so the refill
            // starts at the old position, while maxX stays unknown until the last item is seen
            // again.
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        // While the scroller runs, its position replaces nextX.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamps to 0..maxX; reaching an end also stops the scroller so it does not keep pushing
        // past it.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // The children's shift, positive when scrolling back toward the start; e.g. currentX 300
        // and nextX 340 give -40, so every child moves 40 px left.
        int dx = currentX - nextX;
        // Removal comes first so the freed views are in the queue for reuse when the gaps are
        // filled; all three steps use the same pending shift.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            post(new LayoutRequester(this));
        }
    }

    private void fillList(int dx) {
        // With no children both edges start at 0, so filling on the right begins at the left side.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Adds views while the right edge, after the pending shift, is still inside the view; e.g.
        // width 1000, edge 900 and dx -40 give 860, so another view is added.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // The last item is placed: the scroll range ends where it meets the right side.
                maxX = currentX + rightEdge - getWidth();
                // e.g. currentX 0, rightEdge 1300 and width 1000 give maxX 300; items narrower
                // than the view give a negative value, clamped to 0 so no scrolling is possible.
                if (maxX < 0) {
                    maxX = 0;
                }
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // leftViewIndex >= 0 stops the fill at adapter position 0.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            // The new view goes before the current first child, and displayOffset moves left by
            // its width so positionItems starts from it.
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge would be at or left of 0 after the shift is off screen; its
        // width is added to displayOffset so the new first child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // On the right, children that would start at or beyond the width are removed, and
        // rightViewIndex steps back so they are fetched again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // displayOffset takes the whole shift and the children are stacked from it by measured
            // width, so they share one origin and never overlap.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector always sees it too, so a drag
        // that begins over a child still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Negated because a rightward finger motion (positive velocity) moves toward position
            // 0; the fling is bounded to 0..maxX and its frames are read in onLayout.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        // A touch stops a running fling where it is.
        scroller.forceFinished(true);
        return true;
    }
}
