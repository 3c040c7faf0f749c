/*
 * A scrolling Android view that lays out thumbnail cells in groups, each group drawn as a dated
 * section hanging off one vertical timeline. setData takes an adapter whose groups become Section
 * objects during layout, through updateLayoutMetrics, getRow and addSection. Those sections then
 * drive the visible-range search, hit testing and drawing. onDraw walks from firstVisible to
 * lastVisible and gets a recycled holder for each cell through getCellHolder, which the adapter
 * binds; it then draws the background, text, badge and adapter extras. Touch gestures and D-pad
 * keys map to indices and update selectedIndex, while scroll changes recompute the visible range
 * and ask the adapter to load thumbnails for it.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.animation.Animation;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.e.bitmap.BitmapUtils;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.ScrollHelper;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;
import com.c.picture.IconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture callbacks (handleDown, handlePress, handleTapUp, handleLongPress, handleScroll,
 * handleFling) and the fastScroller, scrollState, touchFeedback and overscrollDistance members
 * come from GestureScrollView. Cell geometry is kept in float fields that are recomputed on each
 * layout. Per-cell data is kept in a ring of CellHolder objects, indexed by position modulo the
 * array length.
 */
@SuppressLint("Instantiatable")
public class ImageNavigationGridView extends GestureScrollView {

    /**
     * Evaluated once, when the class loads. When it is true, drawCellBackground always draws
     * through a source rectangle instead of the unscaled drawBitmap path, and onDetachedFromWindow
     * clears each holder's thumb before resetting it.
     */
    public static final boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Taken from the application rather than from the constructor argument, and read only by the
     * dp-to-pixel conversions. The field initialisers below use it, so it must stay declared
     * before them, since Java runs field initialisers in textual order.
     */
    private Context context = QuickApp.getAppContext();

    /**
     * Horizontal distance added after gapX and the left padding to place every section header; see
     * getDatePaddingLeft.
     */
    private int dateMargin = DensityUtils.dpToPx(context, 20f);

    /**
     * Vertical space above each section header. It is also counted once per group in scrollRangeY
     * and once per section in the timeline length.
     */
    private int sectionGap = DensityUtils.dpToPx(context, 20f);
    /**
     * Space between a section header's bounds and its first row of cells: onDraw and getItemBounds
     * put the row top at bounds.bottom + 2 * cellGap.
     */
    private int cellGap = DensityUtils.dpToPx(context, 5f);

    /**
     * Posted after a scroll, a fling or a multi-select release while an item is selected.
     * selectItem removes it before the selection changes.
     */
    final Runnable pressRunnable = new ScrollRunnable(this);

    /**
     * Installed in the constructor as the view's click and long-click listeners. The tap and
     * long-press handlers reach them through performClick and performLongClick.
     */
    private final View.OnClickListener clickListener = new ClickListener(this);
    private final View.OnLongClickListener longClickListener = new LongClickListener(this);

    /**
     * A list of lists from the adapter, with each inner list forming one section. Most index
     * lookups return 0, -1 or null whenever sectionList and this list differ in size.
     */
    List groups = new ArrayList();

    /**
     * Posted 300 ms after a delayed loadRange. Every loadRange removes it first, so during a burst
     * of scroll changes only the last request's follow-up runs.
     */
    private Runnable scrollUpdateRunnable = new PressRunnable(this);

    /**
     * Reused full-view rectangle: animateZoom uses it as the start and end rect of the hide
     * animation, and onDraw uses it to receive the ClipAnimation clip.
     */
    private final RectF zoomRect = new RectF();
    /**
     * Receives the canvas clip bounds in onDraw; cells that do not intersect it are skipped.
     */
    private final Rect clickRect = new Rect();
    /**
     * Target rectangle for a cell shifted toward animBounds while the zoom animation runs.
     */
    private final RectF animatedRect = new RectF();

    /**
     * Rebuilt by getRow on each vertical layout, in group order. Each entry's bounds sit below the
     * previous section's rows, so every entry depends on the one before it.
     */
    private ArrayList sectionList = new ArrayList();

    /**
     * Scratch rectangle for the text area in drawCellText; each branch narrows it to the area the
     * label may use.
     */
    private final RectF labelRect = new RectF();
    private final Rect srcRect = new Rect();
    /**
     * Scratch rectangle for drawCellBackground; fitRect shrinks it to the thumbnail's aspect
     * ratio.
     */
    private final RectF clipRect = new RectF();
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Set by getRow in vertical layout to the row count summed over every section, and used in
     * scrollRangeY. In horizontal mode it serves as the number of items per column in the index
     * arithmetic.
     */
    private int rowCount;

    private float touchOffset = 0f;
    /**
     * Index under the finger at touch-down. A tap selects only if the release maps to this same
     * index.
     */
    private int downIndex = -1;
    /**
     * Index last touched; drawItem draws the selector over this cell while touchFeedback is set.
     */
    private int touchIndex = -1;

    /**
     * Drag markers that onTouchEvent resets to -1 when a multi-select press ends.
     */
    int dragStartIndex = -1;

    int dragEndIndex = -1;

    /**
     * Finger position, captured at the long press and updated on each ACTION_MOVE during a
     * multi-select press. A value of -1 means no drag is in progress.
     */
    float startY = -1;

    float lastX = -1;

    float lastY = -1;

    /**
     * Started with startRepeating after a long press in multi-select mode, and removed on release
     * or cancel.
     */
    private final Runnable longPressRunnable = new PageCursor(this);

    protected FolderFile folder;

    GridAdapter adapter;

    private float labelPadding = DensityUtils.dpToPx(context, 10f);

    /**
     * After updateLayoutMetrics this holds the sample header label's text height, because the
     * measurement's return value is assigned here. It is the vertical size of each section header.
     */
    private int dateWidth = 0;

    /**
     * Holds the sample header label's text width; it becomes the width of each section's bounds
     * and of the header box.
     */
    private int dateHeight = 0;

    /*
     * True on Android 4.1 and later.
     */
    public boolean isJellyBeanOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    /**
     * Horizontal scrolling.
     */
    public boolean horizontal = false;

    public static int defaultTextMode = 1;

    /**
     * Text layout mode:
     * <ul>
     * <li>1: overlay at the bottom of the cell;
     * <li>2: beside the thumbnail;
     * <li>3: below the thumbnail;
     * </ul>
     */
    public int textMode = 0;

    /**
     * Message drawn centred when the adapter has no items. emptyLayout supplies its line breaks,
     * wrapped at 90% of the client width.
     */
    private String emptyText;
    private StaticLayout emptyLayout;

    /**
     * Nominal thumbnail size from setData. It fixes the column count and the cell aspect ratio,
     * and in text mode 2 itemWidth is the thumbnail width left of the text. itemWidth should be
     * positive before the first layout, since it divides the cell width.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Items per row in vertical mode; roundToPositive keeps it at 1 or more.
     */
    private int columnCount;

    /**
     * Ring of holders indexed by position modulo its length. onLayout grows it to at least the
     * visible count plus one row, so each visible position gets its own slot.
     */
    private CellHolder[] cellHolders = new CellHolder[8];
    /**
     * Scratch rectangle shared by onDraw's cell walk, ensureVisible, invalidateItem and onKeyDown.
     * Its contents are valid only until the next of these calls.
     */
    private final RectF visibleRect = new RectF();
    /**
     * Its alpha carries each cell's fade-in value into drawCellBackground. onDraw turns bitmap
     * filtering off while the view scrolls or zooms.
     */
    private final Paint bitmapPaint = new Paint();
    /**
     * Shared by the empty text, cell labels, placeholder rectangles and the mode 2 divider. Each
     * user therefore sets colour, size and alignment before drawing.
     */
    private final TextPaint textPaint = new TextPaint(
            Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    /**
     * A cell with this index is drawn without its background, since drawItem skips
     * drawCellBackground for it; -1 means none.
     */
    private int pressedIndex = -1;
    /**
     * Selected position, or -1. In this file only selectItem assigns it.
     */
    int selectedIndex = -1;

    public boolean multiSelect; // = false
    /**
     * Empty-range sentinel with start above end. onTouchEvent restores it when a multi-select
     * press ends away from the selected item.
     */
    int rangeStart = Integer.MAX_VALUE;
    int rangeEnd = Integer.MIN_VALUE;

    /**
     * Defaults that hold until the first updateLayoutMetrics. Every step size is the cell size
     * plus gapX or gapY.
     */
    private float cellWidth = 100f;
    private float cellHeight = 100f;
    /**
     * Extra baseline shift for labels; it is never assigned, so it stays 0.
     */
    private float textTopOffset = 0f;

    /**
     * Zoom progress. When it is nonzero, drawItem moves each cell from its slot toward animBounds
     * by (1 - animProgress) of the distance; at 0 cells are drawn in place.
     */
    float animProgress;
    /**
     * Source rectangle of the zoom. While it is non-null, onDraw keeps scheduling frames, and both
     * the placeholder and the fade-in are turned off.
     */
    RectF animBounds;
    /**
     * Kept so that onSizeChanged can restart a zoom that was requested before the view had a size.
     */
    private long animDuration;
    long animEndTime;

    /**
     * Label strip height of the last cell whose text was drawn. It is passed to the adapter's
     * extra-drawing calls.
     */
    private float labelHeight = 0;

    /**
     * State for drawStorageText's counting display. Amounts are whole GB, and refreshDelay and
     * lastRefreshTime, both in milliseconds, limit how often the figure advances.
     */
    private long remainingSpace = 0;
    private long usedSinceRefresh = 0;
    private long totalSpace = 1000;
    private long usedSpace = 0;
    private int refreshDelay = 40;
    private long lastRefreshTime = 0;
    /**
     * Pieces of the last storage label and their widths. They are cached so frames between
     * refreshes redraw the same text without slicing or measuring again.
     */
    String usedPrefix = "";
    String unitSuffix = " ";
    String usedText = "";
    float usedPrefixWidth = 0;
    float usedTextWidth = 0;

    /**
     * Item count at the previous layout; a change rescales the scroll position in onLayout.
     */
    private int lastItemCount;
    /**
     * Content extents reported to the scroll framework through computeVerticalScrollRange and
     * computeHorizontalScrollRange.
     */
    private int scrollRangeY;
    private int scrollRangeX;
    /**
     * Gap size in dp; gapX and gapY are this value times density, rounded.
     */
    private int spaceUnits;
    private int gapY;
    private int gapX;

    /**
     * Visible index range. onDraw and invalidateItem treat lastVisible as exclusive, and
     * updateVisibleRange refreshes both values.
     */
    int firstVisible;
    int lastVisible;

    /**
     * Signed direction hint passed to adapter.loadRange: pixels after a scroll, or the change in
     * lastVisible after a layout.
     */
    int scrollDelta;

    /**
     * 2 dp inset applied on every side of a cell that is drawn with stripes.
     */
    private int insetPx;
    /**
     * Large label size; applyTextMode switches currentTextSize between this and subTextSize.
     */
    private final float textSize;
    private float currentTextSize;
    private float subTextSize;
    /**
     * 10 dp of extra height for the label strip in text mode 3.
     */
    private float footerHeight;

    final float density;
    private int textColor;
    private int backgroundColor;
    /**
     * Fill colour of the label strip in text mode 1.
     */
    private int maskColor;

    /**
     * Check badge pre-rendered once at 28 dp and drawn on marked cells; it may be null if the
     * bitmap could not be made.
     */
    private Bitmap badgeBitmap;

    /**
     * Last known scroll position; onLayout restores it after recomputing the metrics.
     */
    private float scrollPosition;

    private ScrollChangedListener scrollListener;

    /**
     * Created on first use by the getters near the end of the class, then reused.
     */
    private Paint datePaint;
    private Paint linePaint;
    private Paint circlePaint;


    public ImageNavigationGridView(Context context) {
        this(context, null);
    }

    /**
     * Resolves theme colours, derives density-based sizes and paints the selection badge once, so
     * each frame only has to blit it.
     */
    public ImageNavigationGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);

        Resources res = getResources();

        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // resolveAttribute fills typedValue.resourceId, which getColor then reads. The same
        // TypedValue is reused for each attribute.
        theme.resolveAttribute(android.R.attr.textColorPrimary,
                typedValue, true);
        textColor = res.getColor(typedValue.resourceId);

        theme.resolveAttribute(R.attr.colorBackground, typedValue, true);
        backgroundColor = res.getColor(typedValue.resourceId);

        theme.resolveAttribute(R.attr.colorMask, typedValue, true);
        maskColor = res.getColor(typedValue.resourceId);

        int buttonColor = res.getColor(R.color.brand);
        // The fast scroller is drawn in white, with the brand colour for its button.
        fastScroller.setColors(0xffffffff, buttonColor);

        density = res.getDisplayMetrics().density;

        // Default gap of 2 dp; at density 2.0, gapX and gapY are both 4 px.
        spaceUnits = 2;
        gapY = gapX = Math.round(density * spaceUnits);
        insetPx = (int) (density * 2);
        textSize = res.getDimension(R.dimen.grid_text_size);
        currentTextSize = textSize;
        subTextSize = res.getDimension(R.dimen.grid_subtext_size);
        footerHeight = 10f * density;

        // prepare badge bitmap
        int badgeSizePx = (int) (28 * density);
        badgeBitmap = BitmapUtils.createBitmap(badgeSizePx, badgeSizePx,
                Bitmap.Config.ARGB_8888);
        // If the bitmap is null or recycled, the badge stays undrawn; drawCellBackground makes the
        // same check before using it.
        if (badgeBitmap != null && !badgeBitmap.isRecycled()) {
            Canvas c = new Canvas(badgeBitmap);
            // Worked example at density 2: a 56 px badge with 4 px padding puts the circle at
            // 4..52 px, which leaves room inside the bitmap for its 2 px shadow offset by 1 px.
            int circlePadding = (int) (2 * density);

            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(buttonColor);
            circle.getPaint().setShadowLayer(density, density / 2, density / 2, 0xa0000000);
            circle.setBounds(circlePadding, circlePadding, badgeSizePx - circlePadding, badgeSizePx
                    - circlePadding);
            circle.draw(c);

            // The icon is tinted white and drawn over the whole badge, on top of the circle.
            Drawable img = IconUtils.loadIcon(res, R.raw.ic_menu_done, 0xffffffff, badgeSizePx);
            img.setBounds(0, 0, badgeSizePx, badgeSizePx);
            img.draw(c);
        }

        // bind on click listener
        setOnClickListener(clickListener);

        // bind on long click listener
        setOnLongClickListener(longClickListener);
    }

    /**
     * Stores the adapter and nominal cell size and takes its groups. Sections are built not here
     * but on the next layout, which requestLayout schedules. A null adapter keeps the previous
     * groups.
     */
    public void setData(GridAdapter adapter, int itemWidth, int itemHeight) {
        this.adapter = adapter;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        if (adapter != null) {
            groups = adapter.getGroups();
        }
        requestLayout();
    }

    public FolderFile getFolder() {
        return folder;
    }

    public void setFolder(FolderFile folder) {
        this.folder = folder;
    }

    /**
     * Value is in dp. It takes effect when updateLayoutMetrics recomputes gapX and gapY.
     */
    public void setSpaceWidth(int value) {
        spaceUnits = value;
        requestLayout();
    }

    public void setTextMode(int value) {
        applyTextMode(value, false);
    }

    /**
     * large chooses textSize over subTextSize for labels; setTextMode always passes false.
     */
    public void applyTextMode(int value, boolean large) {
        textMode = value;
        currentTextSize = large ? textSize : subTextSize;
        requestLayout();
    }

    /**
     * Resetting every holder makes the next draw rebind each cell under the new mode.
     */
    public void setMultiSelect(boolean on) {
        multiSelect = on;
        clearTiles();
    }

    public void setEmptyText(String value) {
        emptyText = value;
        updateEmptyLayout();
        // With no items, the scroll is reset to the top so the message appears centred in the
        // view.
        if (getCount() == 0) {
            scrollTo(0, 0);
            scrollPosition = 0;
            requestLayout();
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Uses the client width, so a layout built before the first layout may have the wrong width;
     * onLayout calls this again whenever the layout changes.
     */
    private void updateEmptyLayout() {
        if (emptyText != null) {
            TextPaint p = textPaint;
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(18 * density);
            p.setColor(textColor);
            emptyLayout = new StaticLayout(emptyText, p, getClientWidth() * 9 / 10,
                    Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        } else {
            emptyLayout = null;
        }
    }

    public final int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Invalidates the old pressed cell and then the current one. In text mode 2 the index is not
     * replaced, so only the old cell is redrawn.
     */
    public void setPressedIndex(int position) {
        if (pressedIndex != -1) {
            invalidateItem(pressedIndex);
        }
        if (textMode != 2) {
            pressedIndex = position;
        }
        if (pressedIndex != -1) {
            invalidateItem(pressedIndex);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the new selection, or -1 when position is out of range. Passing the current
     * selection returns early and leaves pending callbacks and press state alone. Otherwise the
     * old and new cells are redrawn, and the view's pressed state ends up following whether
     * anything is selected.
     */
    public int selectItem(int position, boolean ensureVisible) {
        if (selectedIndex == position) {
            return selectedIndex;
        }

        removeCallbacks(pressRunnable);
        if (selectedIndex != -1) {
            invalidateItem(selectedIndex);
        }

        if (position < 0 || position >= getCount()) {
            position = -1;
        }
        selectedIndex = position;
        if (selectedIndex != -1) {
            invalidateItem(selectedIndex);
            if (ensureVisible) {
                ensureVisible(selectedIndex);
            }
        }

        setPressed(selectedIndex != -1);
        return selectedIndex;
    }

    /**
     * Returns true only when either bound changed, which callers use to decide whether to request
     * thumbnails. The bounds come from the section walks in getFirstIndex and getLastIndex, and
     * both yield 0 when sectionList and groups differ in size.
     */
    public boolean updateVisibleRange() {
        getCount();
        if (!horizontal) {
            float step = cellHeight + gapY;
            int scrollY = getScrollY();
            float realFirst = (scrollY - getPaddingTop() - gapY) / step;
            float realLast = (scrollY + getHeight() - gapY) / step;
            int pitch = columnCount;
        }
        int first = getFirstIndex();
        int last = getLastIndex();
        boolean updated;

        if (firstVisible != first || lastVisible != last) {
            firstVisible = first;
            lastVisible = last;
            updated = true;
        } else {
            updated = false;
        }
        return updated;
    }

    /**
     * Scroll offset shifted by the first section's top, putting it in the frame the section-walk
     * comparisons use; with no sections it is the raw scrollY. For example, scrollY 100 with the
     * first header top at 40 gives 140.
     */
    private float getCurrentScrollY() {
        float currentScrollY = 0f;
        if (sectionList != null && sectionList.size() > 0) {
            float offsetY = getScrollY();
            Section section = (Section) sectionList.get(0);
            currentScrollY = offsetY + section.getBounds().top;
        } else {
            currentScrollY = getScrollY();
        }
        return currentScrollY;
    }

    /**
     * Walks the sections in order and returns the index at the top edge. A section spans from its
     * header top (for later sections, header bottom + cellGap) to header bottom + cellGap + rows ×
     * step. Inside a span it defers to firstIndexInSection; exactly at a span's end it returns the
     * start of that section's last row; exactly at a span's start it returns the section start. If
     * no span claims the offset, the previous firstVisible is kept.
     */
    private int getFirstIndex() {
        int firstIndex = 0;
        if (groups != null && sectionList != null && sectionList.size() == groups.size()) {
            int pitch = horizontal ? (rowCount) : (columnCount);
            int index = firstVisible;
            float eachHeight = cellHeight + gapY;
            for (int i = 0; i < sectionList.size(); i++) {
                Section section = (Section) sectionList.get(i);
                float startScroll = section.getBounds().top;
                if (i > 0) {
                    startScroll = section.getBounds().bottom + cellGap;
                }

                // Example: header bottom 160, cellGap 10, 3 rows with a step of 100 give an end of
                // 160 + 10 + 300 = 470, so an offset of 300 falls inside this section.
                float endScroll = section.getBounds().bottom + cellGap + section.getRowCount() * eachHeight;
                if (getCurrentScrollY() - startScroll > 0) {
                    if (getCurrentScrollY() - endScroll < 0) {   // in this section scroller
                        int curIndex = firstIndexInSection(section);
                        return curIndex;

                    } else if (getCurrentScrollY() - endScroll == 0) {   //scroller in end position
                        if (section.getRowCount() > 1) {
                            return (section.getStart() + (section.getRowCount() - 1) * pitch);

                        } else {
                            return section.getStart();
                        }
                    } else {   // scroller is higher than this section
                        if (getCurrentScrollY() - endScroll > 0) {
                            index = firstVisible;
                        }
                    }
                } else {
                    if (getCurrentScrollY() - startScroll == 0) {
                        return section.getStart();
                    } else {
                        if (getCurrentScrollY() - startScroll < 0) {  // scroller higher than this section
                            index = firstVisible;
                        } else {
                            if (i == 0) {
                                return section.getStart();
                            }
                        }
                    }
                }
            }

            firstIndex = index;
        }
        return firstIndex;
    }

    /**
     * Returns the start of the row just before the first row whose top lies below the offset,
     * clamped at 0. Row tops are measured from header bottom + 2 × cellGap. Example: top 180, step
     * 100, pitch 4, offset 300: row 2 at 380 is the first below, so the answer is start + 1 × 4.
     * If no row qualifies, the result is a previous firstVisible moved back one row when it sat
     * more than a row past the section start, and otherwise the section start.
     */
    private int firstIndexInSection(Section section) {

        if (section != null) {
            int pitch = horizontal ? (rowCount) : (columnCount);
            float eachHeight = cellHeight + gapY;
            int rowNum = section.getRowCount();
            int index = section.getStart();
            float top = section.getBounds().bottom;

            int sectionFirst = section.getStart();
            if (firstVisible - sectionFirst > pitch) {
                index = firstVisible - pitch;
                if (firstVisible - pitch < 0) {
                    index = 0;
                }
            }
            top += 2 * cellGap;
            for (int i = 0; i < rowNum; i++) {
                float scrollHeight = i * eachHeight;
                if (getCurrentScrollY() - (top + scrollHeight) < 0) {
                    index = section.getStart() + (i - 1) * pitch;
                    if (index < 0) {
                        index = 0;
                    }
                    break;
                }
            }

            return index;
        }
        return 0;
    }

    /**
     * Mirror of getFirstIndex for the bottom edge (offset + view height). The first section whose
     * end lies below that edge and whose header top minus cellGap lies above it supplies the
     * answer through visibleLastIndexInSection. An edge exactly at a section's end, or at or past
     * the last section's end, yields that section's end; otherwise the previous lastVisible
     * stands.
     */
    private int getLastIndex() {
        int lastIndex = 0;
        if (groups != null && sectionList != null && sectionList.size() == groups.size()) {
            lastIndex = lastVisible;
            float eachHeight = gapY + cellHeight;
            float currentScrollY = getCurrentScrollY();
            float bottomScroll = getHeight() + currentScrollY;
            for (int i = 0; i < sectionList.size(); i++) {
                Section section = (Section) sectionList.get(i);
                float startScroll = section.getBounds().top - cellGap;
                float endScroll = section.getBounds().bottom + cellGap + section.getRowCount() * eachHeight;
                if (bottomScroll - endScroll < 0) {
                    if (bottomScroll - startScroll > 0) {
                        return visibleLastIndexInSection(section);
                    }
                    if (bottomScroll - startScroll == 0) {
                        return lastItemOfSection(section);
                    }
                } else {
                    if (bottomScroll - endScroll == 0) {
                        return section.getEnd();
                    }
                    if (i + 1 == sectionList.size()) {
                        return section.getEnd();
                    }
                }
            }
        }
        return lastIndex;
    }

    /**
     * With more than one row, returns the index a full section's worth of rows past the start,
     * capped at the section end; a single-row section returns its end. Example: start 8, end 18, 3
     * rows, pitch 4 gives 8 + 12 = 20, which is capped to 18.
     */
    private int lastItemOfSection(Section section) {
        int pitch = horizontal ? (rowCount) : (columnCount);
        int index;
        if (section.getRowCount() > 1) {
            if (section.getStart() + section.getRowCount() * pitch <= section.getEnd()) {
                index = section.getStart() + section.getRowCount() * pitch;
            } else {
                index = section.getEnd();
            }
        } else {
            index = section.getEnd();
        }
        return index;
    }

    /**
     * Finds the first row whose top, measured from the header bottom, reaches the bottom edge, and
     * returns the index after that row, capped at the section end. Example: edge 650, header
     * bottom 560, step 100, pitch 4, start 8: row 1 at 660 gives -10, so the result is 8 + 2 × 4 =
     * 16. If no row reaches the edge, the section end is used, or lastVisible minus one row when
     * lastVisible sits more than a row past the end and stays at or above firstVisible.
     */
    private int visibleLastIndexInSection(Section section) {
        int last = lastVisible;

        if (section != null) {
            int pitch = horizontal ? (rowCount) : (columnCount);
            final float scrollY = getCurrentScrollY() + getHeight();
            float eachHeight = cellHeight + gapY;
            last = section.getEnd();
            if (lastVisible - section.getEnd() > pitch) {
                last = lastVisible - pitch;
                if (last < firstVisible) {
                    last = lastVisible;
                }
            }
            int rowNum = section.getRowCount();

            for (int i = 0; i < rowNum; i++) {
                float scrollHeight = i * eachHeight;
                if ((scrollY - (section.getBounds().bottom + scrollHeight)) <= 0) {
                    last = section.getStart() + (i + 1) * pitch;
                    if (last > section.getEnd()) {
                        last = section.getEnd();

                    }
                    break;
                }
            }
        }
        return last;
    }


    /**
     * Clamped at 0, since the range search may leave a negative value.
     */
    public final int getFirstVisible() {
        return Math.max(firstVisible, 0);
    }

    /**
     * Clamped to the item count; getVisibleCount below is not clamped.
     */
    public final int getLastVisible() {
        return Math.min(lastVisible, getCount());
    }

    public final int getVisibleCount() {
        return lastVisible - firstVisible;
    }

    /**
     * Scrolls only when an item lies entirely outside the client area, and then brings it in with
     * one extra cell plus gap; partly visible items cause no scroll. Example, vertical: padding 0,
     * height 800, item top 850, cell height 100, gapY 4 give an offset of 850 - 800 + 104 = 154
     * px.
     */
    public void ensureVisible(int index) {
        RectF rect = visibleRect;
        if (getItemBounds(index, rect)) {
            if (horizontal) {
                int width = getClientWidth();
                int first = getPaddingLeft();
                int last = first + width;
                float edge = rect.width() + gapX;
                float offset;
                if (rect.left >= last) {
                    offset = rect.left - last + edge;
                } else if (rect.right <= first) {
                    offset = rect.right - first - edge;
                } else {
                    offset = 0;
                }
                if (offset != 0) {
                    scrollBy(Math.round(offset), 0);
                }
            } else {
                int height = getClientHeight();
                int first = getPaddingTop();
                int last = first + height;
                float edge = rect.height() + gapY;
                float offset;
                if (rect.top >= last) {
                    offset = rect.top - last + edge;
                } else if (rect.bottom <= first) {
                    offset = rect.bottom - first - edge;
                } else {
                    offset = 0;
                }
                if (offset != 0) {
                    scrollBy(0, Math.round(offset));
                }
            }
        }
    }

    /**
     * Gives a cell's position in view coordinates, that is, its content position minus the scroll.
     * It returns false when the index is out of range or the grid has no rows or columns yet. In
     * vertical mode a cell inside a section sits at header bottom + 2 × cellGap plus whole rows
     * within the section. Example: section start 8, index 13, 4 columns: rowPosition 5 gives row 1
     * and column 1.
     */
    public boolean getItemBounds(final int index, RectF rect) {
        if (index >= 0 && index < getCount() && columnCount > 0 && rowCount > 0) {
            float columnWidth = cellWidth + gapX;
            float rowHeight = cellHeight + gapY;
            if (horizontal) {
                rect.left = gapX + columnWidth * (index / rowCount);
                rect.top = gapY + (index % rowCount) * rowHeight;
            } else {
                rect.left = gapX + columnWidth * (index % columnCount);

                Section section = findSection(index);
                float marginTop = 0;
                if (section != null) {
                    int rowPosition = index - section.getStart();
                    if (rowPosition > 0) {
                        marginTop = rowPosition / columnCount * (cellHeight + gapY);
                    }
                    // Section bounds already include the padding, which is added again below.
                    rect.left = section.getBounds().left - getPaddingLeft()
                            + columnWidth * (rowPosition % columnCount);
                    rect.top = section.getBounds().bottom + 2 * cellGap - getPaddingTop() + marginTop;
                } else {
                    rect.top = gapY + (index / columnCount) * rowHeight;
                }

            }

            // The result is relative to the view's top-left corner; invalidateItem adds the scroll
            // back before invalidating.
            rect.left += -getScrollX() + getPaddingLeft();
            rect.top += -getScrollY() + getPaddingTop();
            rect.right = rect.left + cellWidth;
            rect.bottom = rect.top + cellHeight;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills rect with a position measured from the section header and shifted by the vertical
     * scroll. It returns false only when findSection finds no section for the index.
     */
    public boolean getItemBoundsInContent(int index, RectF rect) {
        float eachHeight = gapY + cellHeight;
        if (rect == null) {
            rect = new RectF();
        }
        Section section = findSection(index);
        if (section == null) {
            return false;
        }
        RectF ownRect = section.bounds;

        int rowPosition = index - section.getStart();
        int pitch = horizontal ? (rowCount) : (columnCount);
        if (rowPosition >= 0) {
            rect.top = eachHeight * (rowPosition / pitch) + ownRect.bottom - getScrollY();
            rect.left = eachHeight * (rowPosition % pitch) + ownRect.left;
            rect.bottom = rect.top + cellHeight;
            rect.right = rect.left + cellWidth;
        }
        return true;
    }

    /**
     * Redraws only cells in the visible range. Resetting the holder slot makes getCellHolder
     * rebind it from the adapter on the next draw. The scroll is added back so the rect matches
     * the content coordinates onDraw draws cells in.
     */
    public boolean invalidateItem(int index) {
        if (index < this.firstVisible || index >= this.lastVisible) {
            return false;
        }
        final RectF rect = this.visibleRect;
        if (getItemBounds(index, rect)) {
            CellHolder holder = cellHolders[index % cellHolders.length];
            if (holder != null) {
                holder.reset();
            }
            rect.offset(getScrollX(), getScrollY());
            invalidate((int) rect.left, (int) rect.top, Math.round(rect.right),
                    Math.round(rect.bottom));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets every holder so the next draw rebinds each cell, then redraws the whole view.
     */
    public void clearTiles() {
        for (int i = 0; i < cellHolders.length; i++) {
            if (cellHolders[i] != null) {
                cellHolders[i].reset();
            }
        }
        invalidate();
    }

    /**
     * Requests thumbnails from first up to last, with scrollDelta as a direction hint; an empty or
     * inverted range skips the request. Each call cancels the pending follow-up, and delayed
     * schedules a new one 300 ms later.
     */
    public void loadRange(int first, int last, boolean delayed) {
        if (adapter != null) {
            removeCallbacks(scrollUpdateRunnable);
            if (first < last) {
                adapter.loadRange(first, last, scrollDelta);
            }
            if (delayed) {
                postDelayed(scrollUpdateRunnable, 300);
            }
        }
    }

    public void cancelScrollUpdate() {
        removeCallbacks(scrollUpdateRunnable);
    }

    /**
     * Hit test that rebuilds each candidate cell's content rect from getFirstIndex to getLastIndex
     * inclusive and compares it with y + scrollY. It returns -1 when no cell contains the point or
     * an index has no section. Row tops use header bottom + 10 dp, which corresponds to 2 ×
     * cellGap at 5 dp. Example with pitch 4: section start 8 and index 14 give row 1, column 2.
     */
    public int indexAt(float x, float y) {
        int index = -1;
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();
        Section sec;
        RectF rect = new RectF();
        float eachHeight;
        for (int i = firstIndex; i <= lastIndex; i++) {
            sec = findSection(i);
            if (sec == null) {
                break;
            } else {
                rect = new RectF();
            }
            RectF ownRect = sec.bounds;

            eachHeight = cellHeight + gapY;
            int rowPosition = i - sec.getStart();
            int pitch = horizontal ? (rowCount) : (columnCount);
            if (rowPosition >= 0) {
                rect.top = eachHeight * (rowPosition / pitch) + ownRect.bottom + DensityUtils.dpToPx(context, 10f);
                rect.left = (cellWidth + gapX) * (rowPosition % pitch)
                        + ownRect.left;
                rect.bottom = rect.top + cellHeight;
                rect.right = rect.left + cellWidth;
                if (rect.contains(x, getScrollY() + y)) {
                    index = i;
                    return index;
                }

            }
        }

        return index;
    }

    public float getScrollPos() {
        return horizontal ? getScrollPosX() : getScrollPosY();
    }

    /**
     * Records the position before applying it, so that onLayout can restore it after the next
     * relayout.
     */
    public void setScrollPos(final float position) {
        scrollPosition = position;
        if (horizontal) {
            setScrollPosX(position);
        } else {
            setScrollPosY(position);
        }
    }

    /**
     * Starts a zoom between the rectangle from and the full view, and returns the duration used,
     * or 0 for a non-positive duration. Showing uses ZoomAnimation; hiding uses FadeAnimation over
     * the whole view and hides the fast scroller. Example: from is 200×300 in a 1000×1500 view, so
     * scale = 0.2 and showing animates from 0.2 by 0.8. If the view has no size yet, only
     * animBounds and the duration are stored.
     */
    public long animateZoom(final boolean show, long duration, final RectF from) {
        animDuration = duration;
        if (duration <= 0) {
            duration = 0;
        } else {
            animProgress = 0;
            // A copy is made unless the same object is passed back, as onSizeChanged does with
            // animBounds.
            if (animBounds != from) {
                animBounds = new RectF(from);
            }
            final int width = getWidth();
            final int height = getHeight();
            if (width > 0 && height > 0) {
                animEndTime = System.currentTimeMillis() + duration;
                float scale;
                {
                    final float sw = from.width() / width;
                    final float sh = from.height() / height;
                    scale = Math.min(sw, sh);
                }
                float from1 = show ? scale : 1.0f;
                float to1 = show ? 1.0F - scale : scale - 1.0f;
                final Animation anim;
                if (show) {
                    anim = new ZoomAnimation(this, from1, to1);
                } else {
                    this.zoomRect.set(0, 0, getWidth(), getHeight());
                    anim = new FadeAnimation(this, show, true, this.zoomRect,
                            this.zoomRect, from1, to1);
                    ((FadeHelper) fastScroller).setShown(false);
                }
                anim.setDuration(duration);
                anim.setInterpolator(new SmoothInterpolator());
                anim.setAnimationListener(new AnimationEndListener(this, show));
                startAnimation(anim);
            }
        }
        return duration;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return scrollRangeX;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return scrollRangeY;
    }

    /**
     * Shrinks rect to the largest centred box with the aspect ratio width:height. Text mode 2
     * first limits it to itemWidth, and mode 3 first removes the label strip from the bottom.
     * Example: a 200×150 rect for a 400×200 image gives scale min(0.5, 0.75) = 0.5, so the box is
     * 200×100 and its top moves down 25.
     */
    protected void fitRect(final RectF rect, final int width, final int height) {
        if (textMode == 2) {
            rect.right = rect.left + itemWidth;
        } else if (textMode == 3) {
            rect.bottom -= currentTextSize + footerHeight;
        }
        float cellWidth = rect.width();
        float cellHeight = rect.height();
        float scale = Math.min(cellWidth / width, cellHeight / height);
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        rect.left += (cellWidth - scaledWidth) / 2;
        rect.right = rect.left + scaledWidth;
        rect.top += (cellHeight - scaledHeight) / 2;
        rect.bottom = rect.top + scaledHeight;
    }

    /**
     * Rounds the value and floors the result at 1, so column counts never reach 0: 0.4 gives 1 and
     * 2.6 gives 3.
     */
    public static int roundToPositive(final float value) {
        return Math.max(Math.round(value), 1);
    }

    /**
     * Recomputes gaps, column count, cell size and sections for the current client size, then both
     * scroll ranges. Columns, cell size and sections change only in vertical mode.
     */
    protected void updateLayoutMetrics() {
        float width = getClientWidth();
        float height = getClientHeight();
        getCount();

        gapY = gapX = Math.round(density * spaceUnits);

        if (!horizontal) {
            if (textMode == 2) {
                // One column per 400 dp of width. Example at density 2: a width of 1080 with gapX
                // 4 gives 1076 / 800 = 1.3, so 1 column.
                columnCount = roundToPositive((width - gapX) / (400 * density));
                cellWidth = ((width - gapX * (columnCount + 1)) / columnCount) - gapX;
                cellHeight = itemHeight;
            } else {
                // Example at density 2: width 1080, gapX 4, itemWidth 200 give 1076 / 204 = 5.3,
                // so 5 columns.
                columnCount = roundToPositive((width - gapX) / (itemWidth + gapX));
                // keep an even column count above 8 columns
                if (columnCount > 8) {
                    // Example: 11 becomes 10, and 9 becomes 8.
                    if ((columnCount & 1) == 1) {
                        columnCount = columnCount - 1;
                    }
                }
                // 25 dp is held back from the width in addition to the gaps. Example: (1080 - 24 -
                // 50) / 5 = 201.2 px, and the height follows from the item aspect ratio.
                cellWidth = (width - gapX * (columnCount + 1) - DensityUtils.dpToPx(context, 25f)) / columnCount;
                cellHeight = (cellWidth * itemHeight) / itemWidth;
                if (textMode == 3) {
                    cellHeight += currentTextSize + footerHeight;
                }
            }
            // getRow also rebuilds sectionList, so the section bounds use the cell height computed
            // just above.
            rowCount = getRow();
        }
        // Measures the header label: dateWidth receives its text height, and dateHeight its width.
        dateWidth = getTimeStringHeightAndWidth();

        scrollRangeX = Math.round(Math.max((cellWidth + gapX) * columnCount + gapX,
                width));
        int groupCount = groups != null ? groups.size() : 0;
        // Vertical extent is one header height plus sectionGap per group, plus every row step and
        // one trailing gap, and never less than the view height. Example: 3 groups, header 20, gap
        // 40, 10 rows of 100 and gapY 4 give 180 + 1004 = 1184.
        scrollRangeY = Math.round(Math.max((dateWidth + sectionGap) * groupCount + ((cellHeight + gapY) * rowCount + gapY),
                height));

    }

    /**
     * Clears and refills sectionList with one Section per group and returns the total row count.
     * Each group needs ceil(size / columnCount) rows; start is the running sum of the earlier
     * group sizes, and end is start + size, exclusive. Example: groups of 5, 3 and 8 with 4
     * columns give 2, 1 and 2 rows (5 in total) and the ranges 0..5, 5..8 and 8..16. An empty
     * group gets 0 rows.
     */
    private int getRow() {
        int row = 0;
        int start = 0;
        int end = 0;
        if (groups != null && sectionList != null) {
            sectionList.clear();
            for (int i = 0; i < groups.size(); i++) {

                List list = (List) (groups.get(i));
                int rows = (list.size() + columnCount - 1) / columnCount;

                row += rows;

                if (i > 0) {
                    start += ((List) (groups.get(i - 1))).size();
                    end = start + list.size();
                } else {
                    end = start + list.size();
                }
                addSection(rows, start, end, i);
            }
        }
        return row;
    }

    /**
     * Places the first header at the top padding + sectionGap, and each later one below the
     * previous header plus its rows and another sectionGap. Bounds are dateHeight wide and
     * dateWidth tall, and count receives the exclusive end index. Because each call reads the
     * previous entry, sections must be added in group order.
     */
    private void addSection(int row, int start, int count, int i) {
        Section section = new Section(this);

        float eachHeight = gapY + cellHeight;
        RectF rect = new RectF();
        if (i == 0) {
            rect.left = getDatePaddingLeft();
            rect.top = getPaddingTop() + sectionGap;
            rect.right = rect.left + dateHeight;
            rect.bottom = rect.top + dateWidth;
        } else if (i > 0) {
            Section beforeSection = (Section) sectionList.get(i - 1);

            RectF beforerect = beforeSection.getBounds();

            rect.left = getDatePaddingLeft();
            rect.top = beforerect.bottom + eachHeight * beforeSection.getRowCount() + sectionGap;
            rect.right = rect.left + dateHeight;
            rect.bottom = rect.top + dateWidth;
        }
        section.setRowCount(row);
        section.setBounds(rect);
        section.setStart(start);
        section.setEnd(count);
        sectionList.add(section);
    }

    /**
     * Left edge shared by every section header, and so by the first cell of each row.
     */
    private int getDatePaddingLeft() {
        return gapX + getPaddingLeft() + dateMargin;
    }

    /**
     * When the view has a size, it recomputes metrics and rescales the scroll position if the item
     * count changed. It then refreshes the visible range, grows the holder ring, requests
     * thumbnails, updates the fast scroller and resets every holder. The empty-text layout is
     * rebuilt only when the layout changed.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;
        if (width > 0 && height > 0) {
            // Captured before updateLayoutMetrics so the old and new ranges can be compared.
            int scrollRange = this.horizontal ? getScrollRangeX() : getScrollRangeY();
            int oldLastVisible = this.lastVisible;
            float position = this.scrollPosition;

            updateLayoutMetrics();

            int itemCount = getCount();
            if (lastItemCount != 0 && lastItemCount != itemCount) {
                int currentRange;
                if (this.horizontal) {
                    currentRange = getScrollRangeX();
                } else {
                    currentRange = getScrollRangeY();
                }
                if (currentRange > 0) {
                    // Example: position 500, with an old range of 2000 and a new range of 4000,
                    // becomes 500 × 2000 / 4000 = 250.
                    position = position * scrollRange / currentRange;
                }
            }

            lastItemCount = itemCount;

            setScrollPos(position);

            if (updateVisibleRange()) {
                // After a layout the delta is the change in lastVisible, counted in items.
                scrollDelta = lastVisible - oldLastVisible;
            }

            int visibleCount = lastVisible - firstVisible;
            int pitch;
            if (this.horizontal) {
                pitch = rowCount;
            } else {
                pitch = columnCount;
            }
            // room for one more row, rounded up to a multiple of 4
            int count = (int) (visibleCount + pitch + 3) >> 2 << 2;
            // Example: 10 visible with 4 columns gives (10 + 4 + 3) >> 2 << 2 = 16; the floor
            // keeps at least 8 slots.
            count = Math.max(count, 8);

            // The ring only grows. Copied holders stay in their old slots, which may now map to
            // other indices, and getCellHolder rebinds any slot whose index differs.
            if (cellHolders.length < count) {
                CellHolder[] holders = new CellHolder[count];
                System.arraycopy(cellHolders, 0, holders, 0, cellHolders.length);
                cellHolders = holders;
            }

            this.loadRange(firstVisible, lastVisible, true);

            fastScroller.update(scrollState);

            clearTiles();
        }

        if (changed) {
            updateEmptyLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets and removes every holder before detaching, so the next draw creates fresh ones.
        for (int j = 0; j < cellHolders.length; j++) {
            CellHolder holder = cellHolders[j];
            if (holder != null) {
                if (isHoneycombOrLater) {
                    holder.thumb = null;
                }
                holder.reset();
                cellHolders[j] = null;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Stores the new position and, when the visible range changed, requests thumbnails using the
     * pixel delta along the scroll axis. The listener hears every change, and ScrollHelper
     * receives oldTop - top, which is positive when scrolling up.
     */
    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        scrollPosition = getScrollPos();

        if (updateVisibleRange()) {
            if (horizontal) {
                scrollDelta = left - oldLeft;
            } else {
                scrollDelta = top - oldTop;
            }
            this.loadRange(firstVisible, lastVisible, true);
        }
        if (scrollListener != null) {
            scrollListener.onScrollChanged(left, top, oldLeft, oldTop);
        }

        ScrollHelper.getInstance(getContext()).onScrolled(oldTop - top);
    }

    public void setOnScrollChangedListener(ScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Restarts a zoom that was requested before the view had a size; animProgress 0 means it has
     * not begun yet.
     */
    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth,
                                 final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0 && animBounds != null && animProgress == 0) {
            animateZoom(true, animDuration, animBounds);
        }
    }

    /**
     * Draws a placeholder while the thumbnail is missing or fading in, then the thumbnail fitted
     * into the cell, then the badge on marked cells. The placeholder appears only with no zoom and
     * text mode 0 or 1. Its alpha is 48 when nothing is loaded, and otherwise 48 scaled by the
     * remaining transparency: a paint alpha of 159 gives 96 × 48 / 255 = 18.
     */
    protected void drawCellBackground(Canvas canvas, CellHolder holder, RectF bounds,
                                      boolean stripes, boolean partialMarked) {
        RectF rect = clipRect;
        rect.set(bounds);
        boolean loaded = holder.thumb != null;
        int alpha = bitmapPaint.getAlpha();
        if ((!loaded || alpha < 255) && animBounds == null && textMode <= 1) {
            int color;
            if (loaded) {
                alpha = (255 - alpha) * 48 / 255;
            } else {
                alpha = 48;
            }

            // The alpha is shifted into the top byte and OR-ed with a fixed RGB value.
            color = alpha << 24;
            textPaint.setColor(color | 0x808080);

            if (stripes) {
                // Cells drawn with stripes (selected and not in multi-select mode) are inset by
                // insetPx on every side.
                rect.inset(insetPx, insetPx);
            }
            fitRect(rect, itemWidth, itemHeight);
            canvas.drawRect(rect, textPaint);
        }

        if (loaded) {
            int width = holder.thumb.getWidth();
            int height = holder.thumb.getHeight();

            if (stripes && textMode != 2) {
                rect.inset(insetPx, insetPx);
            }

            // Fits the cell to the thumbnail's own size, not the nominal item size.
            fitRect(rect, width, height);
            float dw = rect.width() - width;
            float dh = rect.height() - height;
            Bitmap bitmap = holder.thumb.getBitmap();
            // Unscaled drawing is used only on older platforms, and only when fitting changed the
            // size by at most 2 px; the bitmap is then centred by half the difference.
            boolean canDrawBitmap = bitmap != null && !isHoneycombOrLater && Math.abs(dw) <= 2
                    && Math.abs(dh) <= 2;

            if (canDrawBitmap) {
                // A failed draw is swallowed, so the cell just lacks its image for that frame.
                try {
                    if (!bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, rect.left + dw / 2, rect.top + dh / 2,
                                bitmapPaint);
                    }
                } catch (Exception e) {
                }
            } else if (bitmap != null) {
                srcRect.set(0, 0, width, height);
                try {
                    if (!bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, srcRect, rect, bitmapPaint);
                    }
                } catch (Exception e) {
                }
            } else {
                // Without a bitmap, the holder's thumb draws itself into the fitted rectangle.
                srcRect.set(0, 0, width, height);
                holder.thumb.draw(canvas, srcRect, rect, bitmapPaint);
            }
        }

        // The badge sits 4 dp in from the top-right corner of the unfitted cell bounds.
        if (partialMarked && badgeBitmap != null && !badgeBitmap.isRecycled()) {
            float margin = 4 * density;
            int badgeWidth = badgeBitmap.getWidth();
            float x = bounds.right - margin - badgeWidth;
            float y = bounds.top + margin;
            try {
                canvas.drawBitmap(badgeBitmap, x, y, null);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return super.getAccessibilityNodeProvider();
    }

    /**
     * Draws holder.label and an optional secondary text (texts[0]) in one of three layouts chosen
     * by textMode, and records the label strip height in labelHeight. In modes 1 to 3 each branch
     * leaves rect as the label's area and the paint size at fontSpacing. The label is clipped only
     * when a branch narrowed that area on the right.
     */
    protected void drawCellText(Canvas canvas, CellHolder holder, RectF bounds,
                                boolean stripes) {
        float padding2 = 4 * density;
        float padding = 2 * density;
        // Mode 2 gives the label 2 dp of extra line spacing.
        float fontSpacing = textMode == 2 ? currentTextSize + padding : currentTextSize;

        // The text colour with its alpha replaced by a fixed partial alpha.
        int subTextColor = (this.textColor & 0x00ffffff) | 0xa0000000;

        String text = holder.texts[0];
        TextPaint paint = textPaint;
        RectF rect = labelRect;
        rect.set(bounds);
        paint.setTextAlign(Paint.Align.LEFT);

        // The branch clips end at the restore below, before the label gets its own clip.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        if (textMode == 1) {
            // Mode 1 draws a strip at the cell bottom sized for the label, the secondary line if
            // present, and 5 × 2 dp of padding. Example at density 2 with sub-text 24 and font 32:
            // 24 + 4 + 32 + 20 = 80 px.
            labelHeight = (text != null ? subTextSize + padding : 0) + fontSpacing + 5 * padding;
            rect.top = rect.bottom - labelHeight;
            paint.setColor(maskColor);
            canvas.drawRect(rect, paint);

            rect.inset(padding2, 0);
            canvas.clipRect(rect);
            rect.top += 2 * padding;
            if (text != null) {
                paint.setColor(subTextColor);
                paint.setTextSize(subTextSize);
                // Type 1 cells show the counting storage figure while CloudInfoManager reports
                // free space above 0.
                if (holder.type == 1 && CloudInfoManager.getInstance().getFreeSpace() > 0) {
                    drawStorageText(canvas, paint, rect, text, rect.top + fontSpacing + 2 * padding + subTextSize, subTextColor);
                } else {
                    canvas.drawText(text, rect.left, rect.top + fontSpacing + padding * 2
                            + subTextSize, paint);
                }
            }
            paint.setTextSize(fontSpacing);
        } else if (textMode == 2) {
            labelHeight = 0;
            int lines = holder.texts.length;
            float textHeight = fontSpacing + (lines - 1) * subTextSize;
            float textYPadding = (rect.height() - textHeight) / (lines + 1);
            rect.left += itemWidth + padding2;
            rect.top += textYPadding;
            rect.inset(padding2, 0);
            canvas.clipRect(rect);

            paint.setColor(subTextColor);
            if (text != null) {
                paint.setTextSize(fontSpacing);
                float width1 = paint.measureText(holder.label);
                paint.setTextSize(subTextSize);
                float width2 = paint.measureText(text);
                // The secondary text follows the label on its line and moves left only when it
                // would overflow; rect.right then shrinks so the label is clipped before it.
                float x = Math.min(width1 + rect.left + padding2, rect.right
                        - width2);
                paint.setColor(subTextColor);
                canvas.drawText(text, x, rect.top + fontSpacing, paint);
                rect.right -= padding2 + width2;
            } else {
                paint.setTextSize(subTextSize);
            }

            float x = rect.left;
            float y = rect.top + fontSpacing + textYPadding + subTextSize;
            // Extra lines start at texts[1], and a null entry ends them.
            for (int i = 1; i < lines; i++, y += subTextSize + textYPadding) {
                String t = holder.texts[i];
                if (t == null) {
                    break;
                }
                if (i == 1 && holder.type == 1 && CloudInfoManager.getInstance().getFreeSpace() > 0) {
                    drawStorageText(canvas, paint, rect, t, y, subTextColor);
                } else {
                    canvas.drawText(t, x, y, paint);
                }
            }
            paint.setTextSize(fontSpacing);
        } else if (textMode == 3) {
            // Mode 3 reserves a one-line strip plus the footer at the bottom of the cell, and the
            // label and secondary text are centred together.
            rect.top = rect.bottom - fontSpacing - footerHeight;
            rect.inset(padding2, padding);
            canvas.clipRect(rect);
            paint.setTextSize(fontSpacing);
            float twidth1 = paint.measureText(holder.label);  // name
            labelHeight = footerHeight + fontSpacing;
            if (text != null) {
                paint.setTextSize(subTextSize);
                float twidth2 = paint.measureText(text);
                // bpadding is the left edge that centres both texts plus one gap, and it is used
                // only when it lies right of the current left. Example: rect 0..300 with texts of
                // 100 and 60 and a gap of 8 gives (300 - 168) / 2 = 66.
                float bpadding = ((rect.left + rect.right) - (twidth1 + twidth2 + padding2)) / 2;
                if (rect.left < bpadding) {
                    rect.left = bpadding;
                }
                float x1 = Math.min(twidth1 + rect.left + padding2, rect.right
                        - twidth2);
                paint.setColor(subTextColor);
                canvas.drawText(text, x1, rect.top + fontSpacing + textTopOffset, paint);
                rect.right -= padding2 + twidth2;
            } else {
                float bpadding = ((rect.left + rect.right) - (twidth1)) / 2;
                if (rect.left < bpadding) {
                    rect.left = bpadding;
                }
            }
            paint.setTextSize(fontSpacing);
        }
        canvas.restore();
        // A second clip is needed only when a branch narrowed rect on the right; otherwise the
        // label draws unclipped.
        boolean isClipped = rect.right < bounds.right;
        if (isClipped) {
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(rect);
        }

        // Labels with stripes (holder flag 1) use the dimmer secondary colour.
        paint.setColor(stripes ? subTextColor : this.textColor);
        canvas.drawText(holder.label, rect.left, rect.top + paint.getTextSize() + textTopOffset,
                paint);

        if (isClipped) {
            canvas.restore();
        }
    }

    /**
     * Returns the ring slot for index, creating the holder if the slot is empty. A slot that holds
     * another index, or has no thumbnail yet, is reset and rebound through adapter.bindHolder, so
     * a missing thumbnail is retried on every draw. A new index starts at full alpha, so a
     * thumbnail bound at once appears without fading.
     */
    protected CellHolder getCellHolder(int index) {
        CellHolder holder = cellHolders[index % cellHolders.length];
        if (holder == null) {
            holder = (cellHolders[index % cellHolders.length] = new
                    CellHolder(this));
        }

        boolean loadMore = holder.index != index;
        if (loadMore || holder.thumb == null) {
            holder.reset();
            holder.index = index;
            if (loadMore) {
                holder.alpha = 255;
            }
            if (adapter != null) {
                adapter.bindHolder(index, holder);
            }
        }

        return holder;
    }

    /**
     * Draws one cell: a shift toward animBounds during the zoom, the selector, the mode 2 divider,
     * the background with its fade-in, then adapter-drawn or standard text, the touch selector and
     * the adapter extras for type 1. Holder flag 2 marks the cell (badge), 16 hands the whole cell
     * to the adapter, and 1 dims the label.
     */
    protected void drawItem(Canvas canvas, int index, RectF bounds) {
        RectF target;
        if (animBounds != null && animProgress != 0) {
            // Example: animProgress 0.25 moves the cell 75% of the way from its slot toward the
            // centre of animBounds.
            float progress = 1f - animProgress;
            float centerX = bounds.centerX() - getScrollX();
            float centerY = bounds.centerY() - getScrollY();
            float dx = (animBounds.centerX() - centerX) * progress;
            float dy = (animBounds.centerY() - centerY) * progress;
            target = this.animatedRect;
            target.set(bounds);
            target.offset(dx, dy);
        } else {
            target = bounds;
        }

        CellHolder holder = getCellHolder(index);

        boolean isMarked = (holder.flags & 2) != 0;
        boolean isFocused = isFocused();
        final boolean isSelected = index == selectedIndex && isFocused;

        // With no touch feedback, a focused selection gets the selector unless the cell is marked.
        if (touchFeedback == null && isSelected && !isMarked && (textMode == 2 || isFocused)) {
            drawSelector(canvas, target);
        }

        // divider under each row in text mode 2
        if (textMode == 2) {
            // The divider sits halfway into the gap below each cell.
            float y1 = bounds.bottom + gapY / 2;
            TextPaint p = textPaint;
            p.setColor(0xa0808080);
            canvas.drawLine(bounds.left, y1, bounds.left + cellWidth, y1, p);
        }

        if (index != pressedIndex) {
            // Fade-in adds 32 alpha per frame from 0 and jumps to 255 once it reaches 223, so a
            // thumbnail appears fully on the 8th frame; onDraw keeps redrawing while alpha is
            // below 255. With a zoom running or on older platforms, alpha stays at 255.
            if (animBounds == null && isJellyBeanOrLater) {
                if (holder.thumb == null) {
                    holder.alpha = 0;
                } else {
                    holder.alpha = holder.alpha >= 223 ? 255 : holder.alpha + 32;
                }
                bitmapPaint.setAlpha(holder.alpha);
            } else {
                bitmapPaint.setAlpha(255);
            }
            drawCellBackground(canvas, holder, target,
                    isSelected && !multiSelect, isMarked);
        }

        if ((holder.flags & 16) != 0) {
            adapter.drawCell(index, canvas, target);
        } else if (holder.label != null) {
            drawCellText(canvas, holder, target,
                    (holder.flags & 1) != 0);
        }

        if (touchFeedback != null && touchIndex == index) {
            drawSelector(canvas, target);
        }

        // The extras get the unshifted bounds for the background part and the shifted target for
        // the text.
        if ((holder.type == 1)) {
            adapter.drawExtra(canvas, holder, bounds, labelHeight);

            adapter.drawExtraText(canvas, holder, target, labelHeight);
        }
    }

    /**
     * Draws the timeline, then walks the visible indices, placing each cell at its section's left
     * edge and in rows below the header, and skips cells outside the clip. Under a ClipAnimation
     * the canvas is clipped to the animated rect. With no items it draws the empty message line by
     * line. Another frame is scheduled while zooming, clipping or fading.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        boolean postInvalidate = animBounds != null;
        boolean isMask;
        final Animation animation = getAnimation();
        if (animation != null && (animation instanceof ClipAnimation)) {
            RectF zoomRect = this.zoomRect;
            zoomRect.set(0, 0, getWidth(), getHeight());
            isMask = ((ClipAnimation) animation).computeClip(zoomRect, zoomRect);
            if (isMask) {
                zoomRect.offset(getScrollX(), getScrollY());
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(zoomRect, Region.Op.INTERSECT);
                postInvalidate = true;
            }
        } else {
            isMask = false;
        }
        int count = getCount();

        if (count != 0) {
            Rect clickRect = this.clickRect;
            canvas.getClipBounds(clickRect);
            final int paddingLeft = getPaddingLeft() + gapX;
            final int paddingTop = getPaddingTop() + gapY;

            // The loop range is clamped to 0 and the item count.
            int cellIndex = Math.max(firstVisible, 0);
            int lastVisible = Math.min(this.lastVisible, count);
            final int pitch;
            if (horizontal) {
                pitch = rowCount;
            } else {
                pitch = columnCount;
            }
            final int itemRow = cellIndex / pitch;
            final float stepX = cellWidth + gapX;
            final float stepY = cellHeight + gapY;

            RectF rect = this.visibleRect;

            drawTimeline(canvas);

            Paint bitmapPaint = this.bitmapPaint;
            // Bitmap filtering is off while scrolling or zooming.
            bitmapPaint.setFilterBitmap(!(animBounds != null || isScrolling()));

            int rowPosition = 0;
            Section lastSection = null;
            for (; cellIndex < lastVisible; cellIndex++) {
                Section section = findSection(cellIndex);
                if (section == null) {
                    break;
                }

                // Called for every cell; drawSectionHeader uses this and the previous index's date
                // labels to decide whether to draw.
                drawSectionHeader(canvas, cellIndex, section);

                // Within a section, rowPosition counts cells from the first one drawn. The first
                // visible cell of a section sets rect from its row offset within the section, so
                // the wrap below assumes that cell begins a row.
                if (section == lastSection && lastSection != null) {
                    rowPosition++;
                } else {
                    float offsetY = sectionOffset(pitch, cellIndex, section, stepY);
                    rowPosition = 0;
                    rect.left = section.getBounds().left;
                    rect.top = offsetY + section.getBounds().bottom + 2 * cellGap;
                    lastSection = section;
                }

                rect.right = rect.left + cellWidth;
                rect.bottom = rect.top + cellHeight;

                if (rect.intersects(clickRect.left, clickRect.top,
                        clickRect.right, clickRect.bottom)) {
                    drawItem(canvas, cellIndex, rect);

                    if (bitmapPaint.getAlpha() < 255) {
                        postInvalidate = true;
                    }
                }

                if (horizontal) {
                    rect.top += stepY;
                } else {
                    rect.left += stepX;
                }

                // After pitch cells, rect wraps back to the section's left edge and moves down one
                // row.
                if ((rowPosition + 1) % pitch == 0) {
                    if (horizontal) {
                        rect.top = paddingTop;
                        rect.left += stepX;
                    } else {
                        rect.left = section.getBounds().left;
                        rect.top += stepY;
                    }
                }
            }

        } else if (emptyText != null && emptyLayout != null && textPaint != null) {
            // Lines advance by 20 dp while the text is drawn at 18 dp, and the block is centred
            // vertically using that 20 dp line height.
            final float textSize = 20f * density;

            float x0 = getClientWidth();
            x0 = x0 / 2f;

            final TextPaint p = textPaint;
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(18 * density);
            p.setColor(textColor);

            CharSequence text = emptyText;
            int lineCount = emptyLayout.getLineCount();
            float x = x0 + getPaddingLeft();
            float y = (getClientHeight() - lineCount * textSize) / 2 + density
                    + getPaddingTop();
            int start = 0;
            for (int i = 0; i < lineCount; ++i) {
                int end = emptyLayout.getLineEnd(i);
                // Each line is drawn between emptyLayout's break positions, centred on x.
                canvas.drawText(text, start, end, x, y - p.descent(), p);
                y += textSize;
                start = end;
            }
        }

        if (isMask) {
            canvas.restore();
        }
        if (postInvalidate) {
            scheduleRedraw();
        }
    }

    /**
     * Full row steps before cellIndex within its section. Example: start 8, index 17, pitch 4
     * gives 9 / 4 = 2 rows.
     */
    private float sectionOffset(int pitch, int cellIndex, Section section,
                                float stepY) {
        float offsetY = 0;
        if (section != null) {
            int offset = cellIndex - section.getStart();
            if (offset > 0) {
                offsetY = (offset / pitch) * stepY;
            }
        }
        return offsetY;
    }

    /**
     * Reads the adapter's date labels for this index and the previous one to decide whether to
     * draw the section header, showing "..." for an empty label. At index 0 there is no previous
     * label, so datePrev stays empty.
     */
    private void drawSectionHeader(Canvas canvas, int cellIndex, Section section) {
        String dateCurrent = "";
        String datePrev = "";
        if (adapter != null && cellIndex > 0) {
            dateCurrent = adapter.getDateLabel(cellIndex).toString();
            datePrev = adapter.getDateLabel(cellIndex - 1).toString();
        } else if (cellIndex == 0) {
            dateCurrent = adapter.getDateLabel(cellIndex).toString();
        }
        if (dateCurrent != datePrev) {
            if (!TextUtils.isEmpty(dateCurrent)) {
                drawDateLabel(canvas, dateCurrent, section);
            } else {
                drawDateLabel(canvas, "...", section);
            }

        }
    }

    /**
     * Draws the timeline dot at half the header height right of and above the header's corner,
     * with a quarter of that height as radius. It then draws the header box, then the date with
     * the section top as its baseline. The header is measured lazily if dateWidth is still 0.
     */
    private void drawDateLabel(Canvas canvas, String date, Section curSecion) {
        if (curSecion != null) {

            if (dateWidth == 0) {
                dateWidth = getTimeStringHeightAndWidth();
            }

            RectF r = new RectF();
            r.left = curSecion.getBounds().left + dateWidth / 2f
                    - DensityUtils.dpToPx(context, 20.5f);
            r.top = curSecion.getBounds().top - dateWidth / 2f + gapY;
            drawDot(canvas, r, dateWidth / 4f);
            drawBox(canvas, curSecion.getBounds());


            drawTimeText(canvas, date, curSecion.getBounds());
        }
    }

    /**
     * Returns the section whose range [start, start + group size) contains position, or null. With
     * a single section that section is the default, even for a position outside it. A size
     * mismatch between sectionList and groups returns null.
     */
    private Section findSection(int position) {
        Section section = null;
        if (sectionList == null || groups == null || groups.size() != sectionList.size()) {
            return section;
        }

        if (sectionList.size() == 1) {
            section = (Section) sectionList.get(0);
        }

        for (int i = 0; i < sectionList.size(); i++) {
            if (((Section) sectionList.get(i)).getStart() == position) {
                section = (Section) sectionList.get(i);
            } else if (((Section) sectionList.get(i)).getStart() < position) {
                int size = ((List) groups.get(i)).size();
                if (((Section) sectionList.get(i)).getStart() + size > position) {
                    section = (Section) sectionList.get(i);
                }
            }
        }
        return section;
    }

    /**
     * Records the index under the finger so that handleTapUp can require the same index on
     * release.
     */
    @Override
    public void handleDown(MotionEvent event) {
        downIndex = touchIndex = indexAt(event.getX(), event.getY());
        if (scrollListener != null) {
            scrollListener.onTouchDown();
        }
    }

    /**
     * Selects the pressed index without scrolling; -1 clears the selection.
     */
    @Override
    public void handlePress(MotionEvent event) {
        int index = indexAt(event.getX(), event.getY());
        touchIndex = index;
        selectItem(index, false);
    }

    /**
     * A tap counts only when the release lands on the down index; performClick then runs with
     * selectedIndex already set.
     */
    @Override
    public void handleTapUp(MotionEvent event) {
        int index = indexAt(event.getX(), event.getY());
        if (index != downIndex) {
            index = -1;
        }
        selectItem(index, false);

        downIndex = -1;
        if (selectedIndex != -1 && isShown()) {
            performClick();
        }
    }

    /**
     * Records the start point for a multi-select drag, fires the long-click listener, and in
     * multi-select mode keeps repeating longPressRunnable while the view is pressed.
     */
    @Override
    public void handleLongPress(MotionEvent event) {
        lastX = event.getX();
        startY = lastY = event.getY();
        if (selectedIndex != -1 && isShown()) {
            performLongClick();

            if (multiSelect && isPressed() && isShown()) {
                startRepeating(longPressRunnable);
            }
        }
    }

    @Override
    public void handleScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
        // Any scroll with a selection posts pressRunnable.
        if (selectedIndex != -1) {
            post(pressRunnable);
        }
    }

    @Override
    public void handleFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
        // Any fling with a selection posts pressRunnable.
        if (selectedIndex != -1) {
            post(pressRunnable);
        }
    }

    /**
     * Converts item counts to pixels using the cell size along the scroll axis, without the gap;
     * the other axis stays in pixels. Example: y = 2 with cellHeight 200 scrolls 400 px.
     */
    @Override
    public void scrollByItems(float x, float y) {
        if (horizontal) {
            x *= cellWidth;
        } else {
            y *= cellHeight;
        }
        scrollWithOverscroll((int) x, (int) y, getScrollX(), getScrollY(), overscrollDistance, overscrollDistance,
                false);
    }

    @Override
    public String getScrollLabel() {
        return null;
    }

    /**
     * During a multi-select press with a selection, tracks finger moves. On release or cancel it
     * clears the drag state, stops longPressRunnable, and resets the range when the finger ends
     * away from the selected item. Every event then goes on to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (multiSelect && selectedIndex != -1 && isPressed()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragStartIndex = -1;
                    dragEndIndex = -1;
                    startY = -1;
                    lastX = -1;
                    lastY = -1;
                    removeCallbacks(longPressRunnable);
                    if (selectedIndex != indexAt(ev.getX(), ev.getY())) {
                        rangeStart = Integer.MAX_VALUE;
                        rangeEnd = Integer.MIN_VALUE;
                    }
                    if (selectedIndex != -1) {
                        post(pressRunnable);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Reports a fixed 20 px square at the left padding and the vertical centre, whatever is
     * selected.
     */
    @Override
    public void getFocusedRect(Rect r) {
        int left = getPaddingLeft();
        int top = getHeight() / 2;
        r.set(left, top - 10, left + 20, top + 10);
    }

    /**
     * The D-pad moves the selection by one item across and by one full row along the scroll axis;
     * vertically with 4 columns, DOWN from 6 selects 10. With no selection, any D-pad key selects
     * the first visible item, or the one a row later if its top lies above -paddingTop. An
     * out-of-range result clears the selection and returns false.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final int count = getCount();
        final int xPitch;
        final int yPitch;
        boolean handled = true;
        if (horizontal) {
            xPitch = rowCount;
            yPitch = 1;
        } else {
            xPitch = 1;
            yPitch = columnCount;
        }
        int i = selectedIndex;
        if (i != -1) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    i -= xPitch;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    i += yPitch;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    i += xPitch;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    i -= yPitch;
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    i = firstVisible;
                    if (horizontal) {
                        if (getItemBounds(i, visibleRect)
                                && visibleRect.left < -getPaddingLeft()) {
                            i += rowCount;
                        }
                    } else {
                        if (getItemBounds(i, visibleRect)
                                && visibleRect.top < -getPaddingTop()) {
                            i += columnCount;
                        }
                    }
                    i = Math.min(count - 1, i);
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }

        if (i < 0 || i >= count) {
            i = -1;
        }
        selectItem(i, true);
        handled = i != -1;
        return handled;
    }


    /**
     * Shows a storage figure counting up toward the free total, drawing the text's prefix, the
     * current figure and the suffix as separate pieces. At most once per refreshDelay ms it adds
     * getTotalGb to the running amount, caps the figure at the total, re-slices the text and
     * schedules another draw. Between refreshes it redraws the cached pieces. With nothing
     * remaining, the text is drawn as it is.
     */
    private void drawStorageText(Canvas canvas, Paint paint, RectF rect, String text, float rectTop, int color) {
        totalSpace = FreeSpaceInfo.getInstance().getFreeGb();
        remainingSpace = totalSpace - FreeSpaceInfo.getInstance().getUsedGb();
        if (remainingSpace <= 0) {
            canvas.drawText(text, rect.left, rectTop, paint);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastRefreshTime > refreshDelay) {
                // Once the figure reaches the total, it draws the final text, resets FreeSpaceInfo
                // to the total, clears the warning and stops updating.
                if (usedSpace >= totalSpace) {
                    usedSpace = totalSpace;
                    paint.setColor(color);
                    canvas.drawText(usedPrefix + totalSpace + "GB" + unitSuffix, rect.left, rectTop, paint);
                    remainingSpace = 0;

                    FreeSpaceInfo.getInstance().resetFreeToTotal();
                    FreeSpaceInfo.getInstance().setWarned(false);
                    return;
                }
                usedSinceRefresh += FreeSpaceInfo.getInstance().getTotalGb();
                usedSpace = FreeSpaceInfo.getInstance().getUsedGb() + usedSinceRefresh;
                if (usedSpace >= totalSpace) {
                    usedSpace = totalSpace;
                }
                int usedIndex = text.indexOf("/");
                int unitIndex = text.indexOf(")");
                if (usedIndex != -1) {
                    // The prefix keeps the '/' plus one following character, and the suffix starts
                    // at ')'. For "X / Y)" the prefix is "X / " and the suffix is ")".
                    usedPrefix = text.substring(0, usedIndex + 2);
                    if (unitIndex != -1) {
                        unitSuffix = text.substring(unitIndex);
                    }
                    usedPrefixWidth = paint.measureText(usedPrefix);
                    paint.setColor(Color.parseColor("#13A9FF"));
                    usedText = usedSpace + "GB";
                    usedTextWidth = paint.measureText(usedText);
                    canvas.drawText(usedText, rect.left + usedPrefixWidth, rectTop, paint);
                    if ((usedSpace >= totalSpace)) {
                        // Refreshes slow to one per second once the total is reached, and run
                        // every 40 ms otherwise.
                        refreshDelay = 1000;
                    } else {
                        refreshDelay = 40;
                    }
                    postInvalidateDelayed(refreshDelay);
                }
                lastRefreshTime = currentTime;
                CloudInfoManager.saveCurrentSpaceAsGallery();
            }
            paint.setColor(Color.parseColor("#13A9FF"));
            canvas.drawText(usedText, rect.left + usedPrefixWidth, rectTop, paint);
            paint.setColor(color);
            canvas.drawText(usedPrefix, rect.left, rectTop, paint);
            canvas.drawText(unitSuffix, rect.left + usedPrefixWidth + usedTextWidth, rectTop, paint);
        }
    }

    /*
    * about the date show below
    * */

    private Paint getLinePaint() {
        // Created on first use and reused for the timeline.
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1f));
            linePaint.setColor(0xFFD2D2D2);

        }
        return linePaint;
    }

    private Paint getCirclePaint() {

        // Created on first use and reused for every timeline dot.
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(0xFF13A9FF);
            circlePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1f));
            circlePaint.setStyle(Paint.Style.FILL);
        }
        return circlePaint;
    }

    private Paint getTimePaint(int color) {

        if (datePaint == null) {
            datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            datePaint.setAntiAlias(true);
            datePaint.setStyle(Paint.Style.FILL);
            datePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1f));
            datePaint.setTextSize(DensityUtils.dpToPx(context, 16f));
            datePaint.setTextAlign(Paint.Align.LEFT);
        }

        // The colour is reset on every call because the header text and box share this paint.
        datePaint.setColor(color);
        return datePaint;
    }

    /**
     * 绘制时间线
     */
    private void drawTimeline(Canvas canvas) {

        // Draws one vertical line from just above the first header down to scrollRangeY plus one
        // sectionGap per section, at half the header height right of gapY plus the left padding.
        RectF timelineBounds = new RectF();
        timelineBounds.top = gapY + getPaddingTop()
                + sectionGap - dateWidth / 2f;
        timelineBounds.left = gapY + getPaddingLeft() + dateWidth / 2f
                - DensityUtils.dpToPx(context, 0.5f);
        timelineBounds.right = timelineBounds.left;
        timelineBounds.bottom = scrollRangeY;
        if (sectionList != null) {
            timelineBounds.bottom = scrollRangeY + sectionList.size() * (sectionGap);
        }

        drawLine(canvas, timelineBounds);
    }

    /**
     * draw date text for section
     */

    private void drawTimeText(Canvas canvas, String text, RectF bounds) {
        // bounds.top is the text baseline, so the date sits just above the section's top.
        canvas.drawText(text, bounds.left, bounds.top, getTimePaint(0xEE13A9FF));
    }

    /**
     * draw date show box
     */
    private void drawBox(Canvas canvas, RectF bounds) {
        // The box spans from one header height above the section top down to the section bottom
        // minus 2 × cellGap, and is dateHeight wide.
        RectF boxBounds = new RectF();
        boxBounds.top = bounds.top - dateWidth;
        boxBounds.left = bounds.left;
        boxBounds.right = bounds.left + dateHeight;
        boxBounds.bottom = bounds.bottom - cellGap * 2;

        canvas.drawRect(boxBounds, getTimePaint(0xFFF5F6FA));
    }

    /**
     * draw vertical line for section
     */
    private void drawLine(Canvas canvas, RectF bounds) {

        canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom,
                getLinePaint());
    }

    /**
     * draw circle show as ball
     */
    private void drawDot(Canvas canvas, RectF bounds, float radius) {

        // bounds.left and bounds.top give the dot's centre.
        canvas.drawCircle(bounds.left, bounds.top, radius, getCirclePaint());
    }

    private int getTimeStringHeightAndWidth() {
        // Measures a fixed sample date label with the date paint. It stores the label's width in
        // both dateHeight and dateWidth and returns its height, which callers then assign to
        // dateWidth.
        datePaint = getTimePaint(0xEE13A9FF);
        Rect r1 = new Rect();
        String str = "2015年12月31日";
        datePaint.getTextBounds(str, 0, str.length(), r1);
        dateHeight = r1.width();
        dateWidth = r1.width();
        return r1.height();
    }

}
