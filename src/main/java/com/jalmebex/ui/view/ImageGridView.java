/*
 * Lays out adapter items as equal cells in a scrollable grid, paints the cells currently on
 * screen, and turns touch and D-pad input into item indices and a selection. When horizontal is
 * false, cells fill rows and the grid scrolls vertically; when it is true, cells fill columns and
 * the grid scrolls sideways. onLayout runs computeLayout to size the cells and content, restores
 * the scroll position and then computes the visible half-open index range. That range drives
 * adapter preloading and the onDraw loop. Items are bound lazily into a small ring of ItemHolder
 * objects addressed by index modulo ring length. selectedIndex is shared by the touch, key and
 * drawing paths, and a non-null animationRect puts drawing into zoom mode.
 */
package com.jalmebex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.animation.Animation;

import com.jalmebex.PicFolder.R;
import com.c.picture.IconUtils;
import com.jalmebex.e.bitmap.BitmapUtils;
import com.jalmebex.util.bitmap.BitmapHolder;
import com.jalmebex.share.CloudSpaceMenu;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.ScrollHelper;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;

@SuppressLint("Instantiatable")
public class ImageGridView extends GestureScrollView {
    /**
     * True on API 11 and later; selects the bitmap draw path and whether holders drop their image
     * before reset on detach.
     */
    public static final boolean HONEYCOMB_OR_LATER =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Supplies count, binding, preloading and custom drawing; while it is null the grid behaves as
     * if it had zero items.
     */
    ItemAdapter adapter;

    /**
     * When true, the wrap count is rows and items run top to bottom before moving to the next
     * column; when false it is columns, filled left to right.
     */
    public boolean horizontal;

    public boolean multiSelect;

    // Text-render modes for each cell:
    //   1 - overlay header on a translucent scrim.
    //   2 - side-by-side layout (icon column + caption).
    //   3 - reserve an offset so the caption draws inside the bottom edge.
    public int textMode = 0;

    public static int defaultMode = 1;
    /**
     * When false, items skip the fade-in and their bitmaps are always drawn at full alpha.
     */
    public boolean hasJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    private String emptyText;
    private StaticLayout emptyLayout;

    /**
     * Ring of holders addressed by index % length, starting at 8 slots and grown in onLayout; two
     * indices sharing a slot evict each other, so it must stay larger than the visible count plus
     * a margin.
     */
    private ItemHolder[] itemCache = new ItemHolder[8];
    private int columns, rows;
    private int imageWidth, imageHeight;
    private int contentWidth, contentHeight;
    private float scrollPosition;
    /**
     * Half-open range [firstVisible, lastVisible) of item indices whose cells may intersect the
     * viewport, kept by updateVisibleRange.
     */
    int firstVisible, lastVisible;
    /**
     * Signed distance of the last scroll (pixels from onScrollChanged, or the shift of lastVisible
     * from onLayout), passed to adapter.preloadRange as the direction of travel.
     */
    int scrollStep;

    /**
     * Item count seen at the previous layout; zero means no earlier layout, so no rescaling of the
     * scroll position is done.
     */
    private int previousItemCount;
    private final RectF cellRect = new RectF();

    private final Paint bitmapPaint = new Paint();

    private final TextPaint textPaint = new TextPaint(TextPaint.SUBPIXEL_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);

    /**
     * Item whose cell content is not drawn while it is set; -1 means none.
     */
    private int draggingIndex = -1;
    int selectedIndex = -1;

    /**
     * Empty-range sentinels (min above max); reset in onTouchEvent when a press ends off the
     * selected item.
     */
    int dragMin = Integer.MAX_VALUE;
    int dragMax = Integer.MIN_VALUE;

    private float cellWidth = 100;
    private float cellHeight = 100;
    private float lineGap = 0;
    private float textBlockHeight = 0;
    /**
     * Holds the free-minus-used difference computed in drawSpaceText; zero or less makes that
     * method draw the plain string without a counter.
     */
    private long remainingMillis = 0;

    /**
     * State for the counter drawn by drawSpaceText: accumulatedSize grows by the total on each
     * refresh, currentSize is used plus accumulated capped at totalSize, and lastRefreshTime with
     * refreshInterval throttles how often it advances.
     */
    private long accumulatedSize = 0;
    private long totalSize = 1000;
    private long currentSize = 0;
    private int refreshInterval = 40;
    private long lastRefreshTime = 0;
    /**
     * Pieces of the subtitle split around the number, cached between frames so throttled frames
     * still redraw the last computed text at the last measured offsets.
     */
    String sizePrefix = "";
    String sizeSuffix =" ";
    String sizeText = "";
    float sizePrefixWidth = 0;
    float sizeTextWidth = 0;
    
    /**
     * Posted after the press delay and after scroll, fling or release while a selection exists;
     * select cancels it whenever the selection changes.
     */
    final Runnable updateRunnable = new SelectRunnable(this);

    private final View.OnClickListener clickListener = new ClickHandler(this);
	private final View.OnLongClickListener longClickListener = new LongClickHandler(this);
	/**
	 * Posted 300 ms after each idle load request and removed by every new request, so it runs only
	 * once scrolling has paused for 300 ms.
	 */
	private Runnable scrollEndRunnable = new ScrollEndTask(this);

    private ScrollStateListener scrollListener;

    public void setOnScrollListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Reports the start of a drag to the scroll listener, if one is set.
     */
    @Override
    protected void onDragStart() {
        super.onDragStart();
        if (scrollListener != null) scrollListener.onScrollStarted();
    }

    /**
     * The three end hooks report a stop only when the other kind of motion is not still active:
     * the fling end checks that no fling remains, and the others check that no finger is down.
     */
    @Override
    protected void onFlingEnd() {
        super.onFlingEnd();
        if (scrollListener != null && !isFlinging())
            scrollListener.onScrollStopped();
    }

    @Override
    protected void onScrollEnd() {
        super.onScrollEnd();
        if (scrollListener != null && !isTouching())
            scrollListener.onScrollStopped();
    }

    @Override
    protected void onSettled() {
        super.onSettled();
        if (scrollListener != null && !isTouching())
            scrollListener.onScrollStopped();
    }

    /**
     * Convenience constructor with no XML attributes; all setup happens in the two-argument
     * constructor.
     */
    public ImageGridView(Context context) {
        this(context, null);
    }

    /**
     * Resolves theme colors, converts dp-based spacing and text sizes to pixels, colors the fast
     * scroller, prerenders the check badge and installs click handlers.
     */
    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view drawing cache is turned off, so each invalidate repaints the grid through
        // onDraw.
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);

        Resources resources = getResources();

        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // Each theme attribute is resolved with references followed, and its resourceId is then
        // read as a color resource.
        theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        textColor = resources.getColor(typedValue.resourceId);

        theme.resolveAttribute(R.attr.colorBackground, typedValue, true);
        backgroundColor = resources.getColor(typedValue.resourceId);

        theme.resolveAttribute(R.attr.colorMask, typedValue, true);
        maskColor = resources.getColor(typedValue.resourceId);

        int brandColor = resources.getColor(R.color.brand);
        fastScroller.setColors(Color.WHITE, brandColor);

        density = resources.getDisplayMetrics().density;
        spacing = 2;
        // Gap in pixels equals density times spacing, rounded: density 2.0 with spacing 2 gives 4
        // px; computeLayout recomputes this value from spacing on every layout.
        horizontalGap = verticalGap = Math.round(density * spacing);
        // Pixels by which a cell's image shrinks on each side when it is drawn with the
        // multi-select inset.
        selectionInset = (int) (2 * density);

        defaultTextSize = resources.getDimension(R.dimen.grid_text_size);
        titleTextSize = defaultTextSize;
        subtitleTextSize = resources.getDimension(R.dimen.grid_subtext_size);
        textGap = 10 * density;

        // Badge is a 28 dp square bitmap; createBitmap may return null, and every later use checks
        // for null or recycled.
        int selectionSize = (int) (28 * density);
        selectionBadge = BitmapUtils.createBitmap(selectionSize, selectionSize, Bitmap.Config.ARGB_8888);
        if (selectionBadge != null && !selectionBadge.isRecycled()) {
            Canvas canvas = new Canvas(selectionBadge);

            // Draws a brand-colored circle inset 2 dp with a soft drop shadow, then the white
            // check icon over the full square.
            int backgroundPadding = (int) (2 * density);
            ShapeDrawable background = new ShapeDrawable(new OvalShape());
            background.getPaint().setColor(brandColor);
            background.getPaint().setShadowLayer(density, density / 2, density / 2, 0xA0000000);
            background.setBounds(backgroundPadding, backgroundPadding, selectionSize - backgroundPadding, selectionSize - backgroundPadding);
            background.draw(canvas);

            Drawable checkDrawable = IconUtils.loadIcon(resources, R.raw.ic_menu_done, Color.WHITE, selectionSize);
            checkDrawable.setBounds(0, 0, selectionSize, selectionSize);
            checkDrawable.draw(canvas);
        }

        setOnClickListener(clickListener);

        setOnLongClickListener(longClickListener);
    }
    
    /**
     * width and height are the nominal image size; they fix the cell aspect ratio and the
     * placeholder shape, and requestLayout brings computeLayout in through onLayout.
     */
    public void setAdapter(ItemAdapter adapter, int width, int height) {
    	this.adapter = adapter;
        this.imageWidth = width;
        this.imageHeight = height;
        requestLayout();
    }

    /**
     * space is in dp; computeLayout multiplies it by density on the next layout.
     */
    public void setSpaceWidth(int space) {
        spacing = space;
        requestLayout();
    }

    /**
     * Switches to 16 dp gaps, a larger text gap and sp-based caption sizes; lineGap also moves
     * every title and subtitle baseline down.
     */
    public void applyCompactLayout() {
        spacing = 16;
        textGap = 20 * density;
        titleTextSize = DensityUtils.spToPx(getContext(), 15);
        subtitleTextSize = DensityUtils.spToPx(getContext(), 12);
        lineGap = DensityUtils.spToPx(getContext(), 10);
        requestLayout();
    }

    public void setTextMode(int mode) {
        applyTextMode(mode, false);
    }

    /**
     * isTitle chooses the default text size for titles; otherwise titles use the smaller subtitle
     * size.
     */
    public void applyTextMode(int mode, boolean isTitle) {
        textMode = mode;
        titleTextSize = isTitle ? defaultTextSize : subtitleTextSize;
        requestLayout();
    }

    /**
     * Enables the shared gesture detector even when the orientation is unchanged, and only a real
     * change triggers a relayout.
     */
    public void setHorizontal(boolean value) {
        if (!TouchGestureDetector.isEnabled()) {
            TouchGestureDetector.setEnabled(true);
        }
        if (horizontal != value) {
            horizontal = value;
            requestLayout();
        }
    }

    /**
     * Holders are reset because the image inset and the badge rules depend on this flag.
     */
    public void setMultiSelect(boolean value) {
    	this.multiSelect = value;
        refreshAll();
    }

    /**
     * With no items, the scroll offset and the remembered position are zeroed so the message sits
     * at the origin rather than at a stale offset.
     */
    public void setEmptyText(String value) {
        emptyText = value;

        updateEmptyLayout();

        if (getCount() == 0) {
            scrollTo(0, 0);
            scrollPosition = 0;
            requestLayout();
        }
    }

    /**
     * The layout wraps at 90% of the client width; onDraw uses only its line count and line ends
     * and paints the lines itself.
     */
    private void updateEmptyLayout() {
        if (emptyText != null) {
            TextPaint textPaint = this.textPaint;

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(18 * density);
            textPaint.setColor(textColor);

            emptyLayout = new StaticLayout(emptyText, textPaint,
                    getClientWidth() * 9 / 10, Layout.Alignment.ALIGN_CENTER,
                    1, 0, false);
        } else {
            emptyLayout = null;
        }
    }

    public final int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Invalidates the old cell and then the new one so both repaint; in text mode 2 the index is
     * left unchanged, so only the existing cell repaints.
     */
    public void setHighlightIndex(int index) {
        if (draggingIndex != -1)
            invalidateItem(draggingIndex);
        if (textMode != 2)
            draggingIndex = index;
        if (draggingIndex != -1)
            invalidateItem(draggingIndex);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Out-of-range indices collapse to -1, and the method returns the clamped result. Setting the
     * same index does nothing, not even a scroll. Pressed state follows whether any item is
     * selected, and dragSelect also scrolls the new item into view.
     */
    public int select(int index, boolean dragSelect) {
        if (selectedIndex != index) {
            removeCallbacks(updateRunnable);

            if (selectedIndex != -1)
                invalidateItem(selectedIndex);

            selectedIndex = index >= 0 && index < getCount() ? index : -1;

            if (selectedIndex != -1) {
                invalidateItem(selectedIndex);
                if (dragSelect) {
                    scrollToItem(selectedIndex);
                }
            }

            setPressed(selectedIndex != -1);
        }
        return selectedIndex;
    }

    /**
     * Schedules the update only when the selection actually landed on an item.
     */
    public void selectDelayed(int index) {
        if (select(index, true) != -1)
            postDelayed(updateRunnable, pressDelay);
    }

    /**
     * Converts the scroll offset into whole wraps: vertical, cellHeight 100, gap 4, no padding,
     * scrollY 250, height 500 and 3 columns give firstRatio 246/104 = 2.36, so first is 6, and
     * lastRatio 746/104 = 7.17, ceiled to 8, so last is 24 (capped at count). Returns whether
     * either bound moved.
     */
    public boolean updateVisibleRange() {
        int itemCount = getCount();

        float firstRatio, lastRatio;
        int wrapCount;

        if (horizontal) {
            float strideX = cellWidth + horizontalGap;
            firstRatio = (getScrollX() - getPaddingLeft() - horizontalGap) / strideX;
            lastRatio = (getScrollX() + getWidth() - horizontalGap) / strideX;
            wrapCount = rows;
        } else {
            float strideY = cellHeight + verticalGap;
            firstRatio = (getScrollY() - getPaddingTop() - verticalGap) / strideY;
            lastRatio = (getScrollY() + getHeight() - verticalGap) / strideY;
            wrapCount = columns;
        }

        // The int cast applies to the ratio before multiplying, so whole wraps are counted; max
        // and min keep the range inside [0, count].
        int first = Math.max((int) firstRatio * wrapCount, 0);
        int last = Math.min((int) Math.ceil(lastRatio) * wrapCount, itemCount);

        boolean changed;
        if (firstVisible != first || lastVisible != last) {
            firstVisible = first;
            lastVisible = last;
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    /**
     * Clamped accessors; getVisibleCount uses the raw fields, which updateVisibleRange already
     * keeps within bounds.
     */
    public final int getFirstVisible() {
        return Math.max(firstVisible, 0);
    }

    public final int getLastVisible() {
        return Math.min(lastVisible, getCount());
    }

    public final int getVisibleCount() {
        return lastVisible - firstVisible;
    }

    /**
     * Scrolls only when the cell is entirely outside the client area. The delta includes one extra
     * cell plus gap, so the cell ends fully inside, one gap from the edge it entered by. Partly
     * visible cells cause no scroll.
     */
    public void scrollToItem(int index) {
        RectF rect = cellRect;
        if (computeItemRect(index, rect)) {
            if (horizontal) {
                int right = getClientWidth() + getPaddingLeft();
                int left = getPaddingLeft();
                float scrollDelta = 0;
                float gap = rect.width() + horizontalGap;

                if (rect.left >= right)
                    scrollDelta = rect.left - right + gap;
                else if (rect.right <= left)
                    scrollDelta = rect.right - left - gap;

                if (scrollDelta != 0)
                    scrollBy(Math.round(scrollDelta), 0);
            } else {
                int bottom = getClientHeight() + getPaddingTop();
                int top = getPaddingTop();
                float scrollDelta = 0;
                float gap = rect.height() + verticalGap;

                if (rect.top >= bottom)
                    scrollDelta = rect.top - bottom + gap;
                else if (rect.bottom <= top)
                    scrollDelta = rect.bottom - top - gap;

                if (scrollDelta != 0)
                    scrollBy(0, Math.round(scrollDelta));
            }
        }
    }

    /**
     * Returns false before the first layout (rows or columns 0), which also prevents integer
     * division by zero. Coordinates are view-relative: scroll is subtracted and padding added.
     * Example: vertical with 3 columns, index 7 is column 1, row 2.
     */
    public boolean computeItemRect(int index, RectF rect) {
        boolean valid = index >= 0 && index < getCount() && columns > 0 && rows > 0;

        if (valid) {
            float strideX = cellWidth + horizontalGap;
            float strideY = cellHeight + verticalGap;

            if (horizontal) {
                rect.left = strideX * (index / rows) + horizontalGap;
                rect.top = strideY * (index % rows) + verticalGap;
            } else {
                rect.left = strideX * (index % columns) + horizontalGap;
                rect.top = strideY * (index / columns) + verticalGap;
            }
            rect.left += -getScrollX() + getPaddingLeft();
            rect.top += -getScrollY() + getPaddingTop();
            rect.right = rect.left + cellWidth;
            rect.bottom = rect.top + cellHeight;
        }

        return valid;
    }

    /**
     * Fits the item's image size, or the nominal size when none is loaded, into its cell. A loaded
     * image is released and cleared afterwards, so the next getHolder call rebinds it.
     */
    public boolean layoutItem(int index, RectF rect) {
        boolean valid = computeItemRect(index, rect);
        if (valid) {
            int width = imageWidth, height = imageHeight;
            ItemHolder holder = getHolder(index);
            if (holder.image != null) {
                width = holder.image.getWidth();
                height = holder.image.getHeight();
                holder.image.release();
                holder.image = null;
            }
            fitRect(rect, width, height);
        }
        return valid;
    }

    /**
     * Off-screen indices are ignored. The cell rectangle is shifted back by the scroll offset
     * because invalidate(l, t, r, b) takes coordinates in the scrolled content space, and the
     * holder in the index's ring slot is reset so the cell rebinds on the next draw.
     */
    public boolean invalidateItem(int index) {
        boolean invalidated = false;
        if (index >= firstVisible && index < lastVisible) {
            RectF rect = cellRect;
            if (computeItemRect(index, rect)) {
                ItemHolder holder = itemCache[index % itemCache.length];
                if (holder != null)
                    holder.reset();
                rect.offset(getScrollX(), getScrollY());
                invalidate((int) rect.left, (int) rect.top, Math.round(rect.right), Math.round(rect.bottom));
                invalidated = true;
            }
        }
        return invalidated;
    }

    /**
     * Resets every cached holder and repaints, so all visible cells are rebound through the
     * adapter on the next draw.
     */
    public void refreshAll() {
        for (int i = 0; i < itemCache.length; ++i) {
            if (itemCache[i] != null)
                itemCache[i].reset();
        }
        invalidate();
    }

    /**
     * An empty range skips preloading but still restarts the idle timer; every call first cancels
     * any pending idle task.
     */
    public void requestLoad(int first, int last, boolean idle) {
        if (adapter != null) {
            removeCallbacks(scrollEndRunnable);
            if (first < last) {
                adapter.preloadRange(first, last, scrollStep);
            }
            if (idle) {
                postDelayed(scrollEndRunnable, 300);
            }
        }
    }

    public void cancelPendingLoad() {
        removeCallbacks(scrollEndRunnable);
    }

    // Returns the wrap index in the high 32 bits and the item index in the low bits, or -1 on a gap.
    public long hitTestCell(float x, float y) {
        // Shifts the point into content coordinates and divides by the stride on each axis, then
        // checks that it falls inside the cell and not in the trailing gap. Example: stride 104,
        // gap 4, cell 100: x = 110 gives index 1 with cellLeft 108 (a hit), while x = 106 gives
        // index 0 with cellLeft 4 and ends past 104 (a gap).
        float strideX = cellWidth + horizontalGap;
        float strideY = cellHeight + verticalGap;

        x += getScrollX() - getPaddingLeft();
        y += getScrollY() - getPaddingTop();

        int wrapIndex, itemIndex;
        float cellLeft, cellTop;
        if (horizontal) {
            wrapIndex = (int) ((x - horizontalGap) / strideX);
            itemIndex = (int) ((y - verticalGap) / strideY);

            cellLeft = strideX * wrapIndex + horizontalGap;
            cellTop = strideY * itemIndex + verticalGap;
        } else {
            wrapIndex = (int) ((y - verticalGap) / strideY);
            itemIndex = (int) ((x - horizontalGap) / strideX);

            cellLeft = strideX * itemIndex + horizontalGap;
            cellTop = strideY * wrapIndex + verticalGap;
        }

        return x >= cellLeft && x < cellLeft + cellWidth && y >= cellTop && y < cellTop + cellHeight ?
                (long) wrapIndex << 32 | (long) itemIndex : -1;
    }

    /**
     * Rebuilds the linear index as wrapIndex times the wrap count plus itemIndex: vertical with 3
     * columns, wrap 2 and item 1 gives 7. Anything outside [0, count) becomes -1.
     */
    public int indexAt(float x, float y) {
        int index = -1;
        long key = hitTestCell(x, y);
        if (key != -1) {
            int wrapIndex = (int) (key >> 32 & Integer.MAX_VALUE);
            int itemIndex = (int) key;
            index = wrapIndex * (horizontal ? rows : columns) + itemIndex;
        }
        if (index < 0 || index >= getCount())
            index = -1;
        return index;
    }

    /**
     * Reads the position on whichever axis scrolls.
     */
    public float getScrollPos() {
        return horizontal ? getScrollPosX() : getScrollPosY();
    }

    /**
     * Stores the position before applying it, so onLayout can restore it after a relayout.
     */
    public void setScrollPos(float pos) {
        scrollPosition = pos;
        if (horizontal)
            setScrollPosX(pos);
        else
            setScrollPosY(pos);
    }
    
    /**
     * animationRect stays non-null while a zoom is set up, which changes filtering, placeholder
     * drawing and the per-cell offsets; animationProgress of 0 means the zoom has not advanced.
     */
    float animationProgress;
    RectF animationRect;
    private long animationDuration;
    long animationEndTime;

    /**
     * The duration is stored even when the view has no size yet; onSizeChanged then retries with
     * the saved rect. The scale ratio is the smaller of the rect-to-view width and height ratios:
     * a 200x150 rect in a 1000x1500 view gives min(0.2, 0.1) = 0.1. Opening grows from 0.1 by 0.9,
     * and closing shrinks from 1 by 0.9 and hides the fast scroller. Returns 0 when duration is
     * not positive.
     */
    public long animateTo(boolean opening, long duration, RectF rect) {
        animationDuration = duration;
        if (duration <= 0) {
            duration = 0;
        } else {
            animationProgress = 0;
            if (animationRect != rect)
                animationRect = new RectF(rect);
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                animationEndTime = System.currentTimeMillis() + duration;
                float ratio = Math.min(rect.width() / width, rect.height() / height);
                float initialScale = opening ? ratio : 1;
                float finalScale = opening ? 1 - ratio : ratio - 1;
                Animation a;
                if (opening) {
                    a = new ZoomInAnimation(this, initialScale, finalScale);
                } else {
                    animBounds.set(0, 0, getWidth(), getHeight());
                    a = new ZoomOutAnimation(this, opening,
                            true, animBounds, animBounds, initialScale, finalScale);
                    ((FastScrollBar) fastScroller).setShown(false);
                }
                a.setDuration(duration);
                a.setInterpolator(new SmoothInterpolator());
                a.setAnimationListener(new ZoomListener(this, opening));

                startAnimation(a);
            }
        }
        return duration;
    }

    /**
     * Both scroll ranges come from computeLayout and are never smaller than the client area.
     */
    @Override
    protected int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    /**
     * Mode 2 narrows the cell to the image column and mode 3 removes the caption strip from the
     * bottom. The content is then scaled to fit while keeping its aspect ratio and centered: a
     * 100x100 cell with 400x300 content scales by 0.25 to 100x75, with 12.5 px added above.
     */
    protected void fitRect(RectF rect, int contentWidth, int contentHeight) {
        if (textMode == 2) {
            rect.right = rect.left + imageWidth;
        } else if (textMode == 3) {
            rect.bottom -= titleTextSize + textGap;
        }

        float scale = Math.min(rect.width() / contentWidth, rect.height() / contentHeight);

        float fittedWidth = contentWidth * scale;
        float fittedHeight = contentHeight * scale;

        rect.left += (rect.width() - fittedWidth) / 2;
        rect.right = rect.left + fittedWidth;
        rect.top += (rect.height() - fittedHeight) / 2;
        rect.bottom = rect.top + fittedHeight;
    }

    /**
     * Rounds to the nearest integer but never below 1, so later divisions by rows or columns stay
     * valid: 2.4 gives 2 and 0.3 gives 1.
     */
    public static int toPositiveInt(float number) {
        return Math.max(Math.round(number), 1);
    }

    /**
     * Vertical default example: client width 1080, gap 4, image 200x200 gives columns =
     * round(1076/204) = 5 and cellWidth = (1080 - 24)/5 = 211.2, with height following the image
     * aspect. The other axis holds ceil(count / wrap), and the content size never falls below the
     * client size.
     */
    protected void computeLayout() {
        float clientWidth = getClientWidth();
        float clientHeight = getClientHeight();
        int count = getCount();

        horizontalGap = verticalGap = Math.round(density * spacing);

        if (horizontal) {
            if (textMode == 2) {
                // Side-by-side horizontal mode fits rows by image height, and each column is at
                // most 400 dp wide.
                rows = toPositiveInt((clientHeight - horizontalGap) / imageHeight);
                cellWidth = Math.min(400 * density, clientWidth) - horizontalGap;
                cellHeight = (clientHeight - verticalGap * (rows + 1)) / rows;
            } else {
                int cellHeightHint = imageHeight;
                if (textMode == 3) {
                    cellHeightHint += titleTextSize + textGap;
                }

                rows = toPositiveInt((clientHeight - verticalGap) / (cellHeightHint + verticalGap));
                // An odd wrap count above 8 is lowered by one, so large grids always have an even
                // count.
                if (rows > 8 && (rows & 1) == 1)
                    --rows;
                cellHeight = (clientHeight - verticalGap * (rows + 1)) / rows;

                // Cell width follows the image aspect ratio applied to the image part of the cell,
                // without the caption strip in mode 3.
                cellWidth = (textMode == 3 ? cellHeight - titleTextSize - textGap : cellHeight) * imageWidth /
                        imageHeight;
            }
            // Ceiling division: 3 rows and 10 items give 4 columns; zero items give 0.
            columns = (rows + count - 1) / rows;
        } else {
            if (textMode == 2) {
                // Side-by-side vertical mode targets 400 dp per column and keeps the nominal image
                // height per cell.
                columns = toPositiveInt((clientWidth - horizontalGap) / (400 * density));
                cellWidth = (clientWidth - horizontalGap * (columns + 1)) / columns - horizontalGap;
                cellHeight = imageHeight;
            } else {
                columns = toPositiveInt((clientWidth - horizontalGap) / (imageWidth + horizontalGap));
                if (columns > 8 && (columns & 1) == 1)
                    --columns;
                cellWidth = (clientWidth - horizontalGap * (columns + 1)) / columns;

                cellHeight = cellWidth * imageHeight / imageWidth;
                if (textMode == 3) {
                    cellHeight += titleTextSize + textGap;
                }
            }
            rows = (columns + count - 1) / columns;
        }

        contentWidth = Math.round(Math.max((cellWidth + horizontalGap) * columns + horizontalGap, clientWidth));
        contentHeight = Math.round(Math.max((cellHeight + verticalGap) * rows + verticalGap, clientHeight));
    }

    /**
     * The old range, lastVisible and position are captured before computeLayout changes them. If
     * the item count changed, the position is rescaled by old range / new range: 2000 and 4000
     * turn 1000 into 500. Then the position is restored, the visible range updated, the cache
     * grown, loading requested and holders reset, in that order.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (right - left > 0 && bottom - top > 0) {
            int scrollRange = horizontal ? getScrollRangeX() : getScrollRangeY();
            int lastVisible1 = lastVisible;
            float scrollPosition = this.scrollPosition;

            computeLayout();

            int itemCount = getCount();

            if (previousItemCount != 0 && previousItemCount != itemCount) {
                int newScrollRange = horizontal ? getScrollRangeX() : getScrollRangeY();
                if (newScrollRange > 0)
                    scrollPosition = scrollRange * scrollPosition / newScrollRange;
            }
            previousItemCount = itemCount;

            setScrollPos(scrollPosition); // restore the previous scroll position

            if (updateVisibleRange()) {
                scrollStep = lastVisible - lastVisible1;
            }

            int visibleCount = lastVisible - firstVisible;

            // Cache size is the wrap count plus visible count plus 3, rounded down to a multiple
            // of 4, with a minimum of 8: 5 + 25 + 3 = 33 becomes 32. The cache only ever grows.
            int cacheSize = (horizontal ? rows : columns) + visibleCount + 3;
            cacheSize = Math.max(cacheSize >> 2 << 2, 8);

            if (itemCache.length < cacheSize) {
                ItemHolder[] newCache = new ItemHolder[cacheSize];
                // Copied holders keep their old slots even though the modulus changed; getHolder
                // compares holder.index and rebinds on a mismatch.
                System.arraycopy(itemCache, 0, newCache, 0, itemCache.length);
                itemCache = newCache;
            }

            requestLoad(firstVisible, lastVisible, true);
            fastScroller.update(scrollState);
                                                                   
            refreshAll();
        }
        
        // Rebuilds the empty-text line breaks when the bounds changed, since they depend on the
        // client width.
        if (changed)
            updateEmptyLayout();
    }

    /**
     * Drops every holder. On API 11 and later the image reference is cleared before reset, so
     * reset runs without it.
     */
    @Override
    protected void onDetachedFromWindow() {
        for (int i = 0; i < itemCache.length; ++i) {
            if (itemCache[i] != null) {
                if (HONEYCOMB_OR_LATER)
                    itemCache[i].image = null;
                itemCache[i].reset();
                itemCache[i] = null;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * A change in the visible range records the pixel delta along the scroll axis as scrollStep
     * and requests a load for the new range. The helper always receives the vertical delta oldt -
     * t, whatever the orientation.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        scrollPosition = getScrollPos();

        if (updateVisibleRange()) {
            scrollStep = horizontal ? l - oldl : t - oldt;
            requestLoad(firstVisible, lastVisible, true);
        }

        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

        ScrollHelper.getInstance(getContext()).onScrolled(oldt - t);
    }

    private ScrollChangedListener scrollChangedListener;

    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    /**
     * Starts an opening zoom that animateTo stored but could not begin while the view had zero
     * size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (w > 0 && h > 0 && animationRect != null && animationProgress == 0) {
            animateTo(true, animationDuration, animationRect);
        }
    }

    /**
     * While no bitmap is ready, or its fade-in is incomplete, and no zoom is active in text mode 0
     * or 1, a gray placeholder is drawn. Its alpha is 48 with no bitmap, or (255 - a) * 48 / 255
     * for bitmap alpha a (128 gives 23), so it fades out as the image fades in. warnImgName draws
     * the badge in the top-right corner, 4 dp in.
     */
    protected void drawItemContent(Canvas canvas, ItemHolder holder, RectF destRect, boolean multiSelect,
            boolean warnImgName) {
        RectF rect = drawRect;
        rect.set(destRect);

        boolean hasBitmap = holder.image != null;
        int alpha = bitmapPaint.getAlpha();
        if ((!hasBitmap || alpha < 255) && animationRect == null && textMode <= 1) {
            alpha = hasBitmap ? (255 - alpha) * 48 / 255 : 48;
            // textPaint is borrowed as a fill paint here; drawItemText resets its color before
            // using it for text.
            textPaint.setColor(0x808080 | alpha << 24);
            if (multiSelect) {
                rect.inset(selectionInset, selectionInset);
            }
            fitRect(rect, imageWidth, imageHeight);
            canvas.drawRect(rect, textPaint);
        }

        if (hasBitmap) {
            int bmpWidth = holder.image.getWidth();
            int bmpHeight = holder.image.getHeight();
            if (multiSelect && textMode != 2)
                rect.inset(selectionInset, selectionInset);
            fitRect(rect, bmpWidth, bmpHeight);

            // dx and dy compare the fitted size with the real bitmap size, deciding whether the
            // unscaled draw is close enough.
            float dx = rect.width() - bmpWidth;
            float dy = rect.height() - bmpHeight;

            Bitmap bitmap = holder.image.getBitmap();
            // When getBitmap returns null, the holder paints itself through its own draw method
            // instead.
            if (bitmap != null && !HONEYCOMB_OR_LATER && Math.abs(dx) <= 2 && Math.abs(dy) <= 2) {
                // Fast path on API < 11: blit at the pre-computed offset so we
                // can skip matrix scaling.
                try {
                    if (!bitmap.isRecycled())
                        canvas.drawBitmap(bitmap, rect.left + dx / 2, rect.top + dy / 2, bitmapPaint);
                } catch (Exception e) {
                    // ignore
                }
            } else if (bitmap != null) {
                srcRect.set(0, 0, bmpWidth, bmpHeight);
                try {
                    if (!bitmap.isRecycled())
                        canvas.drawBitmap(bitmap, srcRect, rect, bitmapPaint);
                } catch (Exception e) {
                    // ignore
                }
            } else {
                srcRect.set(0, 0, bmpWidth, bmpHeight);
                holder.image.draw(canvas, srcRect, rect, bitmapPaint);
            }
        }

        if (warnImgName && selectionBadge != null && !selectionBadge.isRecycled()) {
            float padding = 4 * density;
            int badgeWidth = selectionBadge.getWidth();
            try {
                canvas.drawBitmap(selectionBadge, destRect.right - padding - badgeWidth, destRect.top + padding, null);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return super.getAccessibilityNodeProvider();
    }

    /**
     * Clips to a mode-specific text area, lays out subtitles, then restores the clip and draws the
     * title, clipping again only if the title area was narrowed on the right. In mode 0 none of
     * the mode branches apply, so the title is drawn at the top of the cell.
     */
    protected void drawItemText(Canvas canvas, ItemHolder holder, RectF rect, boolean border) {
        float shadow = 4 * density;
        float halfShadow = 2 * density;

        float titleSize = titleTextSize;
        if (textMode == 2)
            titleSize += 2 * density;

        int textColor = this.textColor;
        // Keeps the text color's RGB and sets alpha to 0xA0, for subtitles and for bordered
        // titles.
        int highlightColor = (textColor & 0x00FFFFFF) | 0xA0000000;

        String subText = holder.texts[0];

        TextPaint textPaint = this.textPaint;

        RectF textRect = this.textRect;
        textRect.set(rect);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        if (textMode == 1) { // inside
            // Scrim height at density 2: subtitle 24 + 4, title 28, plus 5 * 4 = 76 px. It is
            // stored in textBlockHeight for the overlay drawn in drawItem.
            float textHeight = (subText != null ? subtitleTextSize + halfShadow : 0) + titleSize + 5 * halfShadow;
            textBlockHeight = textHeight;

            textRect.top = textRect.bottom - textHeight;
            textPaint.setColor(this.maskColor);
            canvas.drawRect(textRect, textPaint);
            
            // The icon is drawn before the inset and moves textRect.left past itself, so the
            // captions start after it.
            drawItemIcon(canvas, holder, textRect);
            
            textRect.inset(shadow, 0);
            canvas.clipRect(textRect);

            textRect.top += halfShadow * 2;
            if (subText != null) {
                textPaint.setColor(highlightColor);
                textPaint.setTextSize(subtitleTextSize);
                if (holder.type == 1 && CloudInfoManager.getInstance().getFreeSpace() > 0) {
                    // For type 1 items with free space reported, the subtitle is drawn as the
                    // animated counter instead of plain text.
                    drawSpaceText(canvas, textPaint, textRect, subText, textRect.top + titleSize + 2 * halfShadow + subtitleTextSize, highlightColor);
                } else {
                    canvas.drawText(subText, textRect.left, textRect.top + titleSize + halfShadow * 2 + subtitleTextSize, textPaint);
                }
            }
            textPaint.setTextSize(titleSize);
        } else if (textMode == 2) { // left-right
            textBlockHeight = 0;

            // Every text line except the first is spaced by (cell height - text height) / (lines +
            // 1): a 100 px cell with a 28 px title and two 24 px lines has 24 px left, giving 6 px
            // per gap.
            int lines = holder.texts.length;
            float textBlockHeight = titleSize + subtitleTextSize * (lines - 1);
            float vGap = (textRect.height() - textBlockHeight) / (lines + 1);

            textRect.left += imageWidth + shadow;
            textRect.top += vGap;

            textRect.inset(shadow, 0);
            canvas.clipRect(textRect);

            textPaint.setColor(highlightColor);
            if (subText != null) {
                textPaint.setTextSize(titleSize);
                float left = textPaint.measureText(holder.title);
                textPaint.setTextSize(subtitleTextSize);
                float width = textPaint.measureText(subText);
                // The subtitle sits just after the title or is pushed left to end at the right
                // edge; the title area is then shortened so the title clips before it.
                left = Math.min(left + textRect.left + shadow, textRect.right - width);

                textPaint.setColor(highlightColor);
                canvas.drawText(subText, left, textRect.top + titleSize, textPaint);
                textRect.right -= shadow + width;
            } else {
                textPaint.setTextSize(subtitleTextSize);
            }

            float top = textRect.top + titleSize + vGap + subtitleTextSize;
            float left = textRect.left;
            for (int i = 1; i < lines; ++i) {
                // The loop stops at the first null entry, so lines after it are not drawn.
                if (holder.texts[i] == null) break;
                if (i == 1 && holder.type == 1 && CloudInfoManager.getInstance().getFreeSpace() > 0) {
                    drawSpaceText(canvas, textPaint, textRect, holder.texts[i], top, highlightColor);
                } else {
                    canvas.drawText(holder.texts[i], left, top, textPaint);
                }
                top += subtitleTextSize + vGap;
            }
            textPaint.setTextSize(titleSize);
        } else if (textMode == 3) {
            // Caption strip at the bottom of the cell, as tall as the title plus the text gap,
            // matching the space fitRect removes in mode 3.
            textRect.top = textRect.bottom - titleSize - textGap;
            textRect.inset(shadow, halfShadow);
            canvas.clipRect(textRect);
            textPaint.setTextSize(titleSize);
            float titleWidth = textPaint.measureText(holder.title);
            textBlockHeight = textGap + titleSize;

            if (subText != null) {
                textPaint.setTextSize(subtitleTextSize);
                float width = textPaint.measureText(subText);
                // Title and subtitle are centered together as one group; the left edge is only
                // moved right, never left of the strip.
                float left = (textRect.left + textRect.right - (titleWidth + width + shadow)) / 2;
                if (textRect.left < left)
                    textRect.left = left;
                left = Math.min(titleWidth + textRect.left + shadow, textRect.right - width);
                textPaint.setColor(highlightColor);
                canvas.drawText(subText, left, textRect.top + titleSize + lineGap, textPaint);
                textRect.right -= shadow + width;
            } else {
                float left = (textRect.left + textRect.right - titleWidth) / 2;
                if (textRect.left < left)
                    textRect.left = left;
            }
            textPaint.setTextSize(titleSize);
        }

        // Must be computed before restore, which drops the mode's clip; the title is clipped again
        // only when the subtitle took space on the right.
        boolean clipTitle = textRect.right < rect.right;
        canvas.restore();
        if (clipTitle) {
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(textRect);
        }

        textPaint.setColor(border ? highlightColor : textColor);
        // The baseline is one text size below the area's top plus lineGap.
        canvas.drawText(holder.title, textRect.left, textRect.top + textPaint.getTextSize() + lineGap, textPaint);

        if (clipTitle) {
            canvas.restore();
        }
    }

    /**
     * Places a 28 dp icon 6 dp in from the scrim's left edge, centered vertically: its bottom is
     * aligned with the scrim and it is shifted up by half the leftover height. Text then starts 6
     * dp after the icon; draw exceptions are ignored.
     */
    private void drawItemIcon(Canvas canvas, ItemHolder holder, RectF textRect) {
		BitmapHolder iconDrawable = holder.icon;
		if (iconDrawable != null) {
			RectF iconRect = this.iconRect;
			iconRect.set(textRect);
			int iconSize = DensityUtils.dpToPx(getContext(), 28);
			iconRect.right = iconRect.left + iconSize;
			iconRect.top = iconRect.bottom - iconSize;
			float iconY = (textRect.bottom - textRect.top - iconSize) / 2f;
			iconRect.offset(DensityUtils.dpToPx(
					getContext(), 6), -iconY);
			
			try {
				iconDrawable.draw(canvas, null, iconRect, bitmapPaint);
			} catch (Exception e) {
				// ignore
			}
			textRect.left = iconRect.right + DensityUtils.dpToPx(getContext(), 6);
		}
    }

	/**
	 * The slot is rebound when it held another index or has no image yet. Only a switch of index
	 * resets alpha to 255; drawItem drops it to 0 while no image exists, so a late image fades in.
	 */
	protected ItemHolder getHolder(int index) {
        ItemHolder holder = itemCache[index % itemCache.length];
        if (holder == null)
            itemCache[index % itemCache.length] = holder = new ItemHolder(this);

        boolean switched = holder.index != index;
        if (switched || holder.image == null) {
            holder.reset();
            holder.index = index;
            if (switched)
                holder.alpha = 255;
            if (adapter != null) {
                adapter.bindView(index, holder);
            }
        }

        return holder;
    }

    /**
     * During a zoom, each cell is pulled toward the animation rect's center by (1 -
     * animationProgress) of the distance: at progress 0.25 it moves 75% of the way. destRect is in
     * content coordinates, so the scroll offset is subtracted before comparing.
     */
    protected void drawItem(Canvas canvas, int index, RectF destRect) {
        RectF rect = destRect;
        if (animationRect != null && animationProgress != 0) {
            float progress = 1 - animationProgress;
            float x = destRect.centerX() - getScrollX();
            float y = destRect.centerY() - getScrollY();
            float dx = (animationRect.centerX() - x) * progress;
            float dy = (animationRect.centerY() - y) * progress;
            RectF newRect = this.offsetRect;
            newRect.set(destRect);
            newRect.offset(dx, dy);
            rect = newRect;
        }
        ItemHolder holder = getHolder(index);

        // State bit 0x2 requests the badge and suppresses the focus selector, 0x1 draws the title
        // in the translucent color, and 0x10 hands text drawing to the adapter.
        boolean border = (holder.state & 2) != 0;
        boolean selected = isFocused();
        boolean checked = index == selectedIndex && selected;

        // The focus selector is drawn beneath the content, only when no touch feedback drawable
        // exists and the item is selected while the view has focus.
        if(touchFeedback == null && checked && !border && (textMode == 2 || selected)) {
			drawSelector(canvas, rect);
        }

        if (textMode == 2) {
            // Mode 2 draws a divider halfway through the gap below each cell, using the unshifted
            // cell rect.
            float y = destRect.bottom + verticalGap / 2;
            textPaint.setColor(0xA0808080);
            canvas.drawLine(destRect.left, y, destRect.left + cellWidth, y, textPaint);
        }

        // Alpha rises by 32 per frame and snaps to 255 once it reaches 223: 0, 32, ... 224, then
        // 255. onDraw keeps scheduling frames while it is below 255.
        if (index != draggingIndex) {
            if (animationRect != null || !hasJellyBean) {
                bitmapPaint.setAlpha(255);
            } else if (holder.image == null) {
                bitmapPaint.setAlpha(holder.alpha = 0);
            } else {
                bitmapPaint.setAlpha(holder.alpha = holder.alpha >= 223 ? 255 : holder.alpha + 32);
            }
            drawItemContent(canvas, holder, rect, checked && !multiSelect,
                    border);
        }

        // draw text or adapter content
        int holderState = holder.state;
        if ((holderState & 0x10) != 0) {
            adapter.drawItem(index, canvas, rect);
        } else if (holder.title != null) {
            drawItemText(canvas, holder, rect, (holderState & 1) != 0);
        }

        // Touch feedback is drawn on top of the content, only for the cell under the finger.
        if(touchFeedback != null && index == touchIndex) {
        	drawSelector(canvas, rect);
        }

        // textBlockHeight is the value left by the latest drawItemText call, so overlays line up
        // with that cell's caption block.
        if(holder.type == 1) {
        	adapter.drawOverlay(canvas, holder, destRect, textBlockHeight);
        	if(!CloudSpaceMenu.isCloudSpaceHidden(getContext())) {
        		adapter.drawSelection(canvas, holder, rect, textBlockHeight);
        	}
        }
    }

    /**
     * Optionally clips to the current clip animation, walks the visible cells with a rect that
     * steps one stride and wraps, paints the empty message when there are no items, and schedules
     * another frame while any zoom, clip or fade is active.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();

        boolean animating = animationRect != null;
        Animation animation = getAnimation();
        boolean clipped = false;

        if (animation instanceof ClipAnimation) {
            ClipAnimation a = (ClipAnimation) animation;
            RectF clip = animBounds;
            clip.set(0, 0, getWidth(), getHeight());
            clipped = a.computeClip(clip, clip);
            if (clipped) {
                animating = true;
                clip.offset(getScrollX(), getScrollY());
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(clip, Region.Op.INTERSECT);
            }
        }

        if (count != 0) {
            Rect clip = this.clipBounds;
            canvas.getClipBounds(clip);

            int hStart = getPaddingLeft() + horizontalGap;
            int vStart = getPaddingTop() + verticalGap;

            int visibleStart = Math.max(firstVisible, 0);
            int visibleEnd = Math.min(lastVisible, count);

            // Local wrap count for either orientation: rows when horizontal, columns otherwise.
            int columns = horizontal ? rows : this.columns;
            int wrapIndex = visibleStart / columns;
            float strideX = cellWidth + horizontalGap;
            float strideY = cellHeight + verticalGap;

            RectF rect = cellRect;
            if (horizontal) {
                rect.left = strideX * wrapIndex + hStart;
                rect.top = vStart;
            } else {
                rect.left = hStart;
                rect.top = strideY * wrapIndex + vStart;
            }

            // Bitmap filtering is off while scrolling or zooming and on at rest.
            bitmapPaint.setFilterBitmap(animationRect == null && !isScrolling());

            for (int index = visibleStart; index < visibleEnd; ++index) {
                rect.right = rect.left + cellWidth;
                rect.bottom = rect.top + cellHeight;

                // Cells outside the canvas clip are skipped; both the cell rect and the clip are
                // in content coordinates.
                if (rect.intersects(clip.left, clip.top, clip.right, clip.bottom)) {
                    drawItem(canvas, index, rect);
                    // After each cell, alpha still holds the value drawItem set; anything below
                    // 255 means a fade is still in progress.
                    animating |= bitmapPaint.getAlpha() < 255;
                }

                if (horizontal) {
                    rect.top += strideY;
                } else {
                    rect.left += strideX;
                }

                // After the last cell of a wrap, the rect returns to the start of the cross axis
                // and advances one stride along the scroll axis.
                if ((index + 1) % columns == 0) {
                    if (horizontal) {
                        rect.top = vStart;
                        rect.left += strideX;
                    } else {
                        rect.left = hStart;
                        rect.top += strideY;
                    }
                }
            }
        } else if (emptyText != null && emptyLayout != null) {
            float containerWidth = getClientWidth();
            float lineHeight = 20f * density;

            TextPaint paint = textPaint;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(18 * density);
            paint.setColor(textColor);

            String text = emptyText;
            int lineCount = emptyLayout.getLineCount();
            int start = 0, end;
            float x = containerWidth / 2 + getPaddingLeft();
            // The text block of lineCount times 20 dp is centered in the client height, and each
            // line is drawn centered at the client midpoint, lifted by the descent.
            float y = (getClientHeight() - lineCount * lineHeight) / 2 +
                    1f * density + getPaddingTop();
            for (int i = 0; i < lineCount; ++i) {
                end = emptyLayout.getLineEnd(i);
                canvas.drawText(text, start, end, x, y - paint.descent(), paint);
                start = end;
                y += lineHeight;
            }
        }

        if (clipped)
            canvas.restore();

        // A clip animation, a zoom or an unfinished fade keeps frames coming.
        if (animating) {
            scheduleRedraw();
        }
    }

    private final RectF drawRect = new RectF();
    private final Rect srcRect = new Rect();
    private final RectF textRect = new RectF();
    private RectF iconRect = new RectF();

    // Temporary rect used in drawItem
    private final RectF offsetRect = new RectF();

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private float extraSpacing = 0;

    /**
     * Pixel inset set in the constructor as 2 dp.
     */
    private int selectionInset;

    /***********************/
    /*        touch        */
    /***********************/
    private int downIndex = -1;
	private int touchIndex = -1;

    /**
     * The down index lets handleTapUp ignore taps that end on a different item.
     */
    @Override
    public void handleDown(MotionEvent e) {
        downIndex = touchIndex = indexAt(e.getX(), e.getY());
    }

    /**
     * Selects the pressed item without scrolling and records it for touch feedback.
     */
    @Override
    public void handlePress(MotionEvent e) {
    	select(touchIndex = indexAt(e.getX(), e.getY()), false);
    }

    /**
     * Selects the item only if the finger lifts over the cell it went down on; otherwise the
     * selection is cleared. A click fires only with a selection.
     */
    @Override
    public void handleTapUp(MotionEvent e) {
        int index = indexAt(e.getX(), e.getY());
        select(index != downIndex ? -1 : index, false);
        downIndex = -1;

        if (selectedIndex != -1 && isShown())
            performClick();
    }

    int longPressIndex = -1;
    int lastTouchIndex = -1;

    /**
     * Repeating task started by a long press in multi-select; onTouchEvent feeds it positions and
     * stops it when the finger lifts.
     */
    private final Runnable longPressRunnable = new LongPressTask(this);
    
    float touchDownY = -1;
    float lastTouchX = -1;
    float lastTouchY = -1;
    
    /**
     * Records where the long press happened, fires the long click for a selected item and, in
     * multi-select while pressed, starts the repeating task.
     */
    @Override
    public void handleLongPress(MotionEvent e) {
    	lastTouchX = e.getX();
    	lastTouchY = touchDownY = e.getY();

        if (selectedIndex != -1 && isShown()) {
        	performLongClick();
		
            if(multiSelect && isPressed() && isShown()) {
            	startRepeating(longPressRunnable);
            }
        }
    }

    /**
     * Scroll and fling both schedule an update while an item is selected.
     */
    @Override
    public void handleScroll(MotionEvent e, MotionEvent e2, float dx, float dy) {
        if (selectedIndex != -1)
            post(updateRunnable);
    }

    @Override
    public void handleFling(MotionEvent e, MotionEvent e2, float vx, float vy) {
        if (selectedIndex != -1)
            post(updateRunnable);
    }

    /**
     * Only the scrolling axis is converted from items to pixels (cell size without the gap):
     * horizontal dx = 2 with cellWidth 150 scrolls 300 px, while dy passes through as pixels.
     */
    @Override
	public void scrollByItems(float dx, float dy) {
		if (horizontal) {
			dx *= cellWidth;
		} else {
			dy *= cellHeight;
		}
		scrollWithOverscroll((int) dx, (int) dy, getScrollX(), getScrollY(), overscrollDistance,
				overscrollDistance, false);
	}

    /***********************/
    /*        label        */
    /***********************/
    @Override
    public String getScrollLabel() {
        // When the first visible cell is completely hidden before the leading padding, the label
        // uses the item one wrap further on.
        int first = firstVisible;

        RectF rect = cellRect;
        if (computeItemRect(first, rect)) {
            if (horizontal && rect.right <= getPaddingLeft())
                first += rows;
            if (!horizontal && rect.bottom <= getPaddingTop())
                first += columns;
        }

        return adapter != null && first >= 0 && first < adapter.getCount()
                ? adapter.getItemTitle(first) : null;
    }

    /*** on touch event helper ***/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// In multi-select with a pressed selection, releasing clears the tracking state and stops
    	// the repeating task; the drag bounds reset only if the finger lifts off the selected
    	// item. MOVE only records the position, and the event always reaches the gesture handling
    	// in super.
    	if (multiSelect && selectedIndex != -1 && isPressed()) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressIndex = lastTouchIndex = -1;
                touchDownY = lastTouchX = lastTouchY = -1;
    			removeCallbacks(longPressRunnable);
    			if(selectedIndex != indexAt(event.getX(), event.getY())) {
    				dragMin = Integer.MAX_VALUE;
    				dragMax = Integer.MIN_VALUE;
    			}
    			if(selectedIndex != -1)
    				post(updateRunnable);
        	    break;
                
            case MotionEvent.ACTION_MOVE:
            	lastTouchX = event.getX();
	        	lastTouchY = event.getY();
            	break;
        	}
    	}
    	
    	return super.onTouchEvent(event);
    }

    /***********************/
    /*        keydown      */
    /***********************/
    @Override
    public void getFocusedRect(Rect rect) {
        // Reports a fixed 20x20 px rect at the left padding, vertically centered.
        int left = getPaddingLeft(), y = getHeight() / 2;
        rect.set(left, y - 10, left + 20, y + 10);
    }
    
    /**
     * With a selection, vertical layouts move by 1 for left/right and by columns for up/down;
     * horizontal layouts move by rows for left/right and by 1 for up/down. Without one, any arrow
     * picks the first visible item. A result outside [0, count) clears the selection and returns
     * false: vertical, 4 columns, item 9 and DOWN gives 13, which with 12 items becomes -1.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        
        int itemCount = getCount();
        int columnOrRow = horizontal ? rows : 1;
        int rowOrColumn = horizontal ? 1 : columns;

        int selectedIndex = this.selectedIndex;
        if (selectedIndex != -1) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    selectedIndex -= columnOrRow;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    selectedIndex += columnOrRow;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    selectedIndex -= rowOrColumn;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    selectedIndex += rowOrColumn;
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // When that item's cell lies before the leading edge, the next wrap is taken
                    // instead, capped at the last item.
                    selectedIndex = firstVisible;
                    if (horizontal) {
                        if (computeItemRect(selectedIndex, cellRect) && cellRect.left < -getPaddingLeft())
                            selectedIndex += rows;
                    } else {
                        if (computeItemRect(selectedIndex, cellRect) && cellRect.top < -getPaddingTop())
                            selectedIndex += columns;
                    }
                    selectedIndex = Math.min(itemCount - 1, selectedIndex);
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }

        if (selectedIndex < 0 || selectedIndex >= itemCount) {
            selectedIndex = -1;
            handled = false;
        } else {
            handled = true;
        }

        select(selectedIndex, true);

        return handled;
    }
    
    /**
     * Draws str plainly unless free space exceeds usage. Otherwise, at most once per
     * refreshInterval, it advances the counter, re-splits str around the number and schedules the
     * next frame. On every pass it then redraws the cached prefix, the number in a fixed accent
     * color and the suffix. Once the counter reaches the total it draws the final text, resets the
     * space info and returns.
     */
    private void drawSpaceText(Canvas canvas, Paint paint, RectF textRect, String str, float y, int color) {
        totalSize = FreeSpaceInfo.getInstance().getFreeGb();

        remainingMillis = totalSize - FreeSpaceInfo.getInstance().getUsedGb();
        if (remainingMillis <= 0) {
            canvas.drawText(str, textRect.left, y, paint);
        } else {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRefreshTime > refreshInterval) {
            // Reaching the total draws the final string and returns before the cached pieces are
            // redrawn.
            if (currentSize >= totalSize) {
                currentSize = totalSize;
                String sizeText = sizePrefix + totalSize + "GB" + sizeSuffix;
                paint.setColor(color);
                canvas.drawText(sizeText, textRect.left, y, paint);
                remainingMillis = 0;
                FreeSpaceInfo.getInstance().resetFreeToTotal();
                FreeSpaceInfo.getInstance().setWarned(false);
                return;
            }

            accumulatedSize += FreeSpaceInfo.getInstance().getTotalGb();
            currentSize = FreeSpaceInfo.getInstance().getUsedGb() + accumulatedSize;
            if (currentSize >= totalSize) {
                currentSize = totalSize;
            }
            int startIndex = str.indexOf("/");
            int endIndex = str.indexOf(")");
            if (startIndex != -1) {
                // The prefix runs through the "/" and one more character, and the suffix starts at
                // ")": for "a/ b)" these are "a/ " and ")".
                sizePrefix = str.substring(0, startIndex + 2);
                if (endIndex != -1) {
                    sizeSuffix = str.substring(endIndex);
                }
                sizePrefixWidth = paint.measureText(sizePrefix);

                paint.setColor(Color.parseColor("#13A9FF"));
                sizeText = currentSize + "GB";
                sizeTextWidth = paint.measureText(sizeText);
                canvas.drawText(sizeText, textRect.left + sizePrefixWidth, y, paint);

                if (currentSize >= totalSize) {
                    // After the counter reaches the total, redraws slow from every 40 ms to once
                    // per second.
                    refreshInterval = 1000;
                } else {
                    refreshInterval = 40;
                }
                this.postInvalidateDelayed(refreshInterval);
            }
            lastRefreshTime = currentTime;
            CloudInfoManager.saveCurrentSpaceAsGallery();
        } 

        paint.setColor(Color.parseColor("#13A9FF"));
        canvas.drawText(sizeText, textRect.left + sizePrefixWidth, y, paint);

        paint.setColor(color);
        canvas.drawText(sizePrefix, textRect.left, y, paint);
        canvas.drawText(sizeSuffix, textRect.left + sizePrefixWidth + sizeTextWidth, y, paint);   
        }
    }

    /***********************/
    /*         members     */
    /***********************/
    private int backgroundColor;
    /**
     * Fill color of the caption scrim in text mode 1, resolved from the theme.
     */
    private int maskColor;
    private int textColor;
    /**
     * Display density, multiplied into every dp-based size in this view.
     */
    final float density;
    /**
     * Gap size in dp; computeLayout turns it into pixel gaps.
     */
    private int spacing;
    
    /**
     * Pixel gaps around every cell, always equal to each other and recomputed from spacing on each
     * layout.
     */
    private int verticalGap, horizontalGap;
    
    /**
     * Title size from resources, restored by applyTextMode when isTitle is true.
     */
    private final float defaultTextSize;
    private float titleTextSize;
    private float subtitleTextSize;
    private float textGap;
    
    /**
     * Prerendered check badge; null if the bitmap could not be created.
     */
    private Bitmap selectionBadge;
    private final Rect clipBounds = new Rect();
    /**
     * Reused for the zoom-out bounds and for the clip computed during a clip animation.
     */
    private final RectF animBounds = new RectF();
}
