/*
 * Expandable list that draws a pinned group header over its top rows, an optional background below
 * the list content, and a header animation. On each layout, unless an extend-header height was
 * set, updatePinnedHeader maps the first visible position to its group and asks the
 * PinnedHeaderAdapter for a header state. It then configures and measures the header, and lays it
 * out at extendHeaderHeight or pushed up by the next group. dispatchDraw paints background, rows,
 * then header; the touch methods claim taps on the header. HeaderLayoutListener creates
 * headerAnimation after the first layout.
 */
package com.jalmebex.ui.backup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.jalmebex.PicFolder.R;

import java.util.ArrayList;

public class PinnedHeaderListView extends ExpandableListView {
    private PinnedHeaderAdapter pinnedAdapter;
    private View pinnedHeaderView;
    /**
     * True while the header is drawn and takes touches; set by updatePinnedHeader or
     * setPinnedHeaderVisible.
     */
    private boolean pinnedHeaderVisible;
    private int pinnedHeaderHeight;
    private int pinnedHeaderWidth;
    /**
     * Space kept above the pinned header; the header's resting top edge is at this y, and the
     * touch bounds shift by it too.
     */
    private int extendHeaderHeight = 0;
    /**
     * Position of the last ACTION_DOWN, compared with ACTION_UP to tell a header tap from a drag.
     */
    private float downX;
    private float downY;
    /**
     * Tag of the child last passed to drawChild, used in dispatchDraw's exception handler.
     */
    String wrapperName;
    private boolean headerClickEnabled = true;

    /**
     * When true, adjustPinnedHeader re-measures the header each time it is configured.
     */
    private boolean refreshHeader = true;
    /**
     * Set by setExtendHeaderHeight; from then on onLayout no longer calls updatePinnedHeader, so
     * the header moves only when it is called directly.
     */
    private boolean extendHeaderSet = false;
    /**
     * 第一个可见元素在列表中的位置
     */
    private int firstItem = 0;
    /**
     * Created by HeaderLayoutListener; its current value shifts the under-list background
     * vertically.
     */
    ObjectAnimation headerAnimation;
    /**
     * While true, drawChild draws only the first child; AnimationEndListener clears it.
     */
    boolean animating;
    /**
     * Optional; AnimationEndListener forwards the header animation's end to it.
     */
    Animation.AnimationListener animationListener;

    /**
     * 代替的新背景
     */
    private Drawable noListHeaderBg;

    /**
     * Reset to -1 when the header is removed or its state is hidden.
     */
    int pinnedPosition = -1;
    /**
     * touchEnabled gates only ACTION_MOVE, interceptEnabled every action; see dispatchTouchEvent.
     */
    private boolean touchEnabled = true;
    private boolean interceptEnabled = true;
    /**
     * While false, setOverScrollMode drops requests for OVER_SCROLL_IF_CONTENT_SCROLLS; init sets
     * it true before the compat call.
     */
    private boolean overScrollAllowed = false;

    public PinnedHeaderListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setRefreshHeader(boolean shouldRefresh) {
        refreshHeader = shouldRefresh;
    }

    public void setEnableHeaderClick(boolean headerClickEnabled) {
        this.headerClickEnabled = headerClickEnabled;
    }

    /**
     * Unregisters the listener added in init, which otherwise stays on the tree observer after its
     * one-time work.
     */
    public void removeLayoutListener() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private void init() {
        overScrollAllowed = true;
        // A failure in the compat call is swallowed so it does not stop construction.
        try {
            OverScrollCompat.applyOverScroll(this);
        } catch (Throwable e) {
        }
        layoutListener = new HeaderLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setNoListHeaderBg(Drawable bg) {
        noListHeaderBg = bg;
        invalidate();
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        if (pinnedHeaderView != null) {
            setFadingEdgeLength(0);
        } else {
            pinnedPosition = -1;
        }
        requestLayout();
    }

    public View getPinnedHeaderView() {
        return pinnedHeaderView;
    }

    public void setExtendHeaderHeight(int height) {
        extendHeaderSet = true;
        extendHeaderHeight = height;
    }

    public PinnedHeaderAdapter getPinnedHeaderAdapter() {
        return pinnedAdapter;
    }

    public void setPinnedHeaderVisible(boolean visible) {
        pinnedHeaderVisible = visible;
    }

    public boolean getPinnedHeaderVisible() {
        return pinnedHeaderVisible;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast means any adapter set here must also implement PinnedHeaderAdapter or a
        // ClassCastException is thrown; null passes.
        pinnedAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // The header is not added as a child, so it is measured here with the list's own specs
            // to know its size for layout.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            if (!extendHeaderSet) {
                int position = getFirstVisiblePosition();
                updatePinnedHeader(position);
            }
        }
    }

    public void setFirstItem(int firstItem) {
        this.firstItem = firstItem;
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedAdapter != null && pinnedHeaderView != null) {
            // The flat position becomes a packed group/child position; group is -1 when it maps to
            // no group, and the header is then left unchanged.
            long position = getExpandableListPosition(firstVisibleItem);
            int group = ExpandableListView.getPackedPositionGroup(position);
            if (group == -1) {
                return;
            }
            // nextGroup becomes the flat position where the following group starts, or stays -1
            // when group is the last one.
            int nextPos = group + 1;
            int nextGroup = -1;
            if (nextPos < pinnedAdapter.getGroupCount()) {
                long packedNext = getPackedPositionForGroup(nextPos);
                nextGroup = getFlatListPosition(packedNext);
            }
            // Reset so getChildAt(firstItem) below is always the first visible child.
            firstItem = 0;

            // push the header up only when the next group starts right below the first visible item
            int state = pinnedAdapter.getPinnedHeaderState(nextPos, firstVisibleItem);
            // E.g. first visible 10 with the next group at flat 11 keeps state 2; a next group at
            // 15 turns it into 1.
            if (nextGroup != firstVisibleItem + 1 && state == 2) {
                state = 1;
            }

            switch (state) {
                case 0:
                    // State 0 hides the header; dispatchDraw and the touch handlers then skip it.
                    pinnedHeaderVisible = false;
                    pinnedPosition = -1;
                    break;
                case 1:
                    adjustPinnedHeader(pinnedHeaderView, group, 255);
                    pinnedHeaderView.layout(0, extendHeaderHeight, pinnedHeaderWidth, extendHeaderHeight + pinnedHeaderHeight);
                    pinnedHeaderVisible = true;
                    break;
                case 2:
                    int offset = 0;
                    View firstView = getChildAt(firstItem);
                    // No child to measure against: the header is laid out at its resting place.
                    if (firstView == null) {
                        pinnedHeaderView.layout(0, extendHeaderHeight, pinnedHeaderWidth, extendHeaderHeight + pinnedHeaderHeight);
                        pinnedHeaderVisible = true;
                        return;
                    } else {
                        int bottom = firstView.getBottom();
                        int headerHeight = pinnedHeaderView.getHeight();
                        int y;
                        int alpha;
                        // The header moves up with the first row once that row's bottom rises
                        // above the header's bottom edge: bottom 30, header height 50 and extend 0
                        // give y = -20, so the header spans -20 to 30.
                        if (bottom < headerHeight + extendHeaderHeight) {
                            y = (bottom - headerHeight - extendHeaderHeight);
                            if (headerHeight == 0) {
                                alpha = 255;
                            } else {
                                alpha = ((headerHeight + y) * 255) / headerHeight;
                            }
                            offset = y;
                        } else {
                            alpha = 255;
                        }
                        adjustPinnedHeader(pinnedHeaderView, group, alpha);
                        pinnedHeaderView.layout(0, extendHeaderHeight + offset, pinnedHeaderWidth, offset + pinnedHeaderHeight
                                + extendHeaderHeight);
                        pinnedHeaderVisible = true;
                    }
                    break;
            }
        }
    }

    private void adjustPinnedHeader(View v, int group, int alpha) {
        if (pinnedAdapter == null) {
            return;
        }
        pinnedAdapter.configurePinnedHeader(pinnedHeaderView, group);
        // Configuring may change the header's content, so it is re-measured at exactly the list's
        // inner width, the width minus list padding.
        if (refreshHeader) {
            ViewGroup.LayoutParams lp = pinnedHeaderView.getLayoutParams();
            int hmode = MeasureSpec.getMode(lp.height);
            int hsize = MeasureSpec.getSize(lp.height);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(),
                    MeasureSpec.EXACTLY);
            int hspec = MeasureSpec.makeMeasureSpec(hsize, hmode);
            pinnedHeaderView.measure(widthSpec, hspec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Order matters: the background goes under the rows, and the header, drawn last, stays on
        // top of them.
        drawNoListBackground(canvas);
        // A failure while drawing the rows is caught so the pinned header still gets drawn.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            String.format("mChildWrapperName = %s\t %s", wrapperName, e.getMessage());
        }
        if (pinnedHeaderVisible && pinnedHeaderView != null) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public int getPositionForView(View child) {
        // The header is no adapter item, so it reports -1 instead of a position.
        if (child == pinnedHeaderView) {
            return -1;
        }
        return super.getPositionForView(child);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == null) {
            return true;
        }
        // Recorded before drawing so it is available to dispatchDraw's catch block.
        wrapperName = (String) child.getTag(R.id.tag_space_wrapper_name);
        if (animating) {
            // During the animation only the first child is drawn; the others are skipped while
            // still returning true.
            if (getChildCount() > 0 && child == getChildAt(0)) {
                return super.drawChild(canvas, child, drawingTime);
            }
            return true;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    /**
     * 画出列表下方的背景
     */
    private void drawNoListBackground(Canvas canvas) {
        if (noListHeaderBg == null) {
            return;
        }
        int top = 0;
        // The background starts at item 0's bottom only when item 0 is on screen, otherwise it
        // fills the whole list; e.g. item 0 bottom 200 in an 800-high list gives bounds 0,200 to
        // width,800.
        if (getFirstVisiblePosition() == 0 && getChildAt(0) != null) {
            top = getChildAt(0).getBottom();
        }
        noListHeaderBg.setBounds(0, top, getWidth(), getHeight());

        canvas.save();
        if (headerAnimation != null) {
            // Shifting by the animation value moves the background with the header animation; save
            // and restore keep the shift and clip from affecting later drawing.
            canvas.translate(0F, headerAnimation.getCurrentValue());
        }
        canvas.clipRect(noListHeaderBg.getBounds());
        noListHeaderBg.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // when the touch location is not on the pinned header view,
        // hand the event to the base list view,when there is no pinned header
        // the value of pinnedHeaderVisible is false
        if (pinnedHeaderVisible) {
            // top and bottom frame the header's resting place; once the header exists its
            // getBottom is used instead, which follows it when pushed up.
            int top = extendHeaderHeight;
            int bottom = pinnedHeaderHeight + extendHeaderHeight;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    int pinnedBottom = bottom;
                    if (pinnedHeaderView != null) {
                        pinnedBottom = pinnedHeaderView.getBottom();
                    }
                    // Claiming DOWN over the header makes the rest of the gesture, including UP,
                    // come to this method.
                    if (headerClickEnabled && downX <= pinnedHeaderWidth && downY <= pinnedBottom && downY >= 0) {
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float x = event.getX();
                    float y = event.getY();
                    float absDx = Math.abs(x - downX);
                    float absDy = Math.abs(y - downY);
                    int pinnedBottom = bottom;
                    if (pinnedHeaderView != null) {
                        pinnedBottom = pinnedHeaderView.getBottom();
                    }
                    // A header click needs UP inside the header with movement no more than the
                    // header's width across and its height down; e.g. a 40 px vertical swipe on a
                    // 50 px header still counts.
                    if (headerClickEnabled && x <= pinnedHeaderWidth && y <= pinnedBottom && y >= 0 && absDx <= pinnedHeaderWidth
                            && absDy <= pinnedHeaderHeight) {
                        // onPinnedHeaderDrag fires only at or below extendHeaderHeight; a tap in
                        // the space above is consumed without it.
                        if (pinnedHeaderView != null && y >= top) {
                            pinnedAdapter.onPinnedHeaderDrag(pinnedHeaderView, x, y);
                        }
                        return true;
                    }
                    break;
                }
            }
        }
        boolean ret = false;
        // Exceptions from the base list are swallowed and reported as unhandled.
        try {
            ret = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // when the touch location is not on the pinned header view,
        // hand the event to the base
        // list view,when there is no pinned header the value of
        // pinnedHeaderVisible is false
        if (pinnedHeaderVisible) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    // Intercepting DOWN over the header routes the gesture to onTouchEvent instead
                    // of the row beneath.
                    int pinnedBottom = pinnedHeaderHeight;
                    if (pinnedHeaderView != null) {
                        pinnedBottom = pinnedHeaderView.getBottom();
                    }
                    if (headerClickEnabled && downX <= pinnedHeaderWidth && downY <= pinnedBottom) {
                        return true;
                    }
                    break;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // MOVE events pass only when both flags are set, other actions only when interceptEnabled
        // is; anything blocked is reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {//拖动事件
            if (touchEnabled && interceptEnabled) {
                return super.dispatchTouchEvent(event);
            }
        } else {
            if (interceptEnabled) {
                return super.dispatchTouchEvent(event);
            }
        }
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
        final ListAdapter adapter = getAdapter();
        // Accessibility children are gathered only without an adapter or when its count is at
        // least the child count; e.g. 3 items and 5 children skip the call.
        if (adapter == null || adapter.getCount() >= getChildCount()) {
            super.addChildrenForAccessibility(childrenForAccessibility);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setOverScrollMode(int overScrollMode) {
        // Other modes always pass; this one is dropped only while overScrollAllowed is false.
        if (!overScrollAllowed && overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS) {
            return;
        }
        super.setOverScrollMode(overScrollMode);
    }
}
