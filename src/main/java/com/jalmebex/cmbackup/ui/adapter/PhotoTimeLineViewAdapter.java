/*
 * Feeds an expandable list with a photo timeline in which each group is one day and each child row
 * shows up to three photos. rebuildIndex flattens all groups' pictures in order into the backup
 * controller's entry list, and IndexBuilder caches each photo's flat index in the background. On
 * scroll, updatePreloadRange turns list positions into flat indices, setPreloadRange centers a
 * slot-sized window on them, updateVisibleRange swaps slot holders, and applyLoadState loads
 * thumbnails. Slots are addressed by flat index modulo the slot count. The overridden
 * notifyDataSetChanged performs a full reload that resets these ranges.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.CmBackupHelper;
import com.jalmebex.cmbackup.model.BackupHolder;
import com.jalmebex.cmbackup.cache.DateTagFormatter;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimItemHolder;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimItemsHolder;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimSelectHolder;
import com.jalmebex.cmbackup.ui.widget.CloudTimeLineView;
import com.jalmebex.ui.backup.image.CacheManager;
import com.jalmebex.ui.backup.image.ImageLoader;
import com.jalmebex.ui.backup.image.MathUtil;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.widget.PinnedHeaderAdapter;
import com.jalmebex.ui.backup.widget.RoundedBitmapDrawable;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CheckState;
import com.cmcm.cloud.manager.PictureDataManager;
import com.cmcm.cloud.manager.PictureGroup;
import com.cmcm.cloud.manager.PictureSelection;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.CompositeQuery;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoTimeLineViewAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
    /**
     * Photos per row. getChildPositions fills at most three positions explicitly and
     * updatePreloadRange multiplies by a literal 3, so both depend on this value.
     */
    public static final int COLUMN_COUNT = 3;

    Context context;
    CmBackupHelper photoCache;
    /**
     * Chooses the cell decoration in bindChildView: 2 hides checkbox and cover, 3 reflects whether
     * the item is selectable, any other value shows the checkbox; the constructor sets 2.
     */
    int displayMode = 1;
    /**
     * Group index (boxed Integer) to formatted date label, refilled by rebuildIndex and read by
     * bindGroupTitle.
     */
    private Map dateLabels;
    /**
     * Number of flattened entries after the last rebuildIndex; the upper bound for every flat
     * index range. It keeps its old value when the source has no group list.
     */
    private int photoCount;
    Handler handler;
    private boolean selectMode;
    /**
     * Group last bound into the pinned header, reported when the header's check area is dragged
     * over.
     */
    private int selectedIndex;
    CloudTimeLineView listView;
    ExecutorService executor;
    ImageLoader thumbLoader;
    ImageLoader fullLoader;
    DateTagFormatter dateFormatter;
    /**
     * A value of 2 while a backup is running makes applyLoadState skip all loading.
     */
    private int memoryLevel = 0;
    /**
     * firstVisible and lastVisible form a half-open range of flat indices whose slots hold
     * prefetched holders; setPreloadRange keeps it no wider than the slot array.
     */
    private int firstVisible = 0;
    private int lastVisible = 0;
    /**
     * Half-open range of flat indices derived from the on-screen rows; only indices here are
     * loaded eagerly.
     */
    private int preloadStart = 0;
    private int preloadEnd = 0;
    /**
     * Count of indices in the preload range whose loader reported loaded on the last
     * applyLoadState pass.
     */
    private int loadedInRange = 0;
    ItemClickCallback listener;
    ItemActionCallback clickListener;
    CloudActionCallback itemListener;
    protected CloudRecordQuery photoSource;
    protected PictureDataManager sourceData;
    protected int sourceType;

    /**
     * Written by IndexBuilder on a worker thread and read while binding, hence volatile.
     */
    volatile boolean indexReady;
    /**
     * Maps "group:child" strings to Integer flat indices; entries are overwritten, never cleared,
     * on rebuild.
     */
    Map positionCache;

    /**
     * Cleared by releaseVisible and set by loadVisibleRange; while false no slots are loaded and
     * bindChildView shows no bitmaps.
     */
    boolean active = true;

    public PhotoTimeLineViewAdapter(Context context, CloudTimeLineView view) {
        positionCache = new HashMap();
        executor = Executors.newCachedThreadPool();
        photoCache = CmBackupHelper.getInstance(QuickApp.a());
        handler = new AppViewHolder(this);
        this.context = context;

        dateFormatter = new DateTagFormatter(context);
        listView = view;

        // Pressed theme color becomes the placeholder background painted on a cell whose image is
        // cleared.
        render_information = ThemeColors2.getInstance(context).getPressedColor();

        startIndexBuild();
        photoSource = CloudRecordQuery.getInstance();
        sourceType = 5;
        sourceData = photoSource.getCategory(sourceType);

        displayMode = 2;
        fullLoader = new ImageLoader(CacheManager.getInstance().getFullCache(), 2);
        thumbLoader = new ImageLoader(CacheManager.getInstance().getThumbCache(), 2);

        // Must follow the sourceData assignment because rebuildIndex dereferences it; it fills the
        // entry list and date labels before the list asks for views.
        rebuildIndex();
    }

    public void setSelectMode(boolean mode) {
        selectMode = mode;
    }

    /**
     * Goes through the overridden notifyDataSetChanged, so changing the mode causes a full reload.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }


    /**
     * Refetches the category only when the type changes and does not refresh; callers need a
     * reload or notifyDataSetChanged to show the new data.
     */
    public void setSourceType(int type) {
        if(sourceType != type)
        {
            sourceType = type;
            sourceData = photoSource.getCategory(sourceType);
        }
    }

    public PictureDataManager getSource() {
        return sourceData;
    }

    /**
     * Sums the sizes of all earlier groups and adds the child index; for group sizes 5 and 2,
     * group 2 child 1 gives 5+2+1=8. A missing group counts as 0, matching how rebuildIndex skips
     * it.
     */
    final int flatIndex(int group, int child) {
        int index = child;
        for(int i = 0; i < group; i++)
        {
            index += getGroupSize(i);
        }

        return index;
    }

    /**
     * Clearing indexReady first makes bindChildView fall back to summing group sizes until the new
     * background pass finishes.
     */
    private void startIndexBuild() {
        indexReady = false;
        executor.execute(new IndexBuilder(this));
    }

    /**
     * Recreates slot holders for the whole window, then loads the preload range; the counterpart
     * of releaseVisible.
     */
    public void loadVisibleRange() {
        active = true;
        for(int i = firstVisible; i < lastVisible; i++)
        {
            prefetchImageAt(i);
        }
        applyLoadState();
    }

    /**
     * Releases every slot in the window, rebuilds without resetting ranges, zeroes all ranges,
     * stops the backup and finally reloads; with active false the last reload binds cells with no
     * bitmaps.
     */
    public void releaseVisible() {
        active = false;
        for(int i = firstVisible; i < lastVisible; i++)
        {
            releaseImageAt(i);
        }
        reload(false);
        System.gc();

        firstVisible = 0;
        lastVisible = 0;
        preloadStart = 0;
        preloadEnd = 0;

        CmBackupHelper.getInstance(QuickApp.a()).stopBackup();

        notifyDataSetChanged();
    }

    /**
     * Clears the controller's entries and appends each non-null group's pictures in group order,
     * so an entry's list index equals the photo's flat index.
     */
    private void rebuildIndex() {
        photoCache.controller.clearEntries();
        int size = sourceData.getGroups() != null ? sourceData.getGroups().size() : 0;

        if (sourceData.getGroups() != null) {
            if (dateLabels == null) {
                dateLabels = new HashMap(size);
            } else {
                dateLabels.clear();
            }

            for (int g = 0; g < size; g++) {
                PictureGroup group = (PictureGroup) sourceData.getGroups().get(g);
                if (group != null) {
                    long dayTime = group.getDayTime();
                    // Stored under the boxed group index so bindGroupTitle's Integer lookup finds
                    // it.
                    CharSequence dateTag = dateFormatter.formatDateWithStyle(dayTime, 13, false);
                    dateLabels.put(g, dateTag);
                    List pictures = group.getPictures();
                    if (pictures != null) {
                        photoCache.controller.getEntries().addAll(pictures);
                    }
                }
            }
            // photoCount is updated only inside this branch, so a null group list leaves the
            // previous count in place.
            if(photoCache.controller.getEntries() != null)
            {
                photoCount = photoCache.controller.getEntries().size();
            }
        }

        KLog.info(LogModule.alone,"PhotoTimeLineViewAdapter updateSource mSize: "+photoCount);
    }

    /**
     * With reset true, loads inside the current window are cancelled and all four range bounds
     * return to 0 before the entries and the background index are rebuilt.
     */
    public void reload(boolean reset) {
        if (reset) {
            for(int i = firstVisible; i < lastVisible; i++)
            {
                recycleImageAt(i);
            }
            firstVisible = 0;
            lastVisible = 0;
            preloadStart = 0;
            preloadEnd = 0;
        }

        rebuildIndex();
        startIndexBuild();
        // Calls the superclass directly because the overridden notifyDataSetChanged calls reload,
        // which would otherwise recurse.
        super.notifyDataSetChanged();
    }
    @Override
    public void notifyDataSetChanged() {
        reload(true);
    }

    public void setListener(ItemClickCallback listener) {
        this.listener = listener;
    }

    public void setClickListener(ItemActionCallback listener) {
        this.clickListener = listener;
    }

    public void setItemListener(CloudActionCallback listener) {
        this.itemListener = listener;
    }

    /**
     * Uses the screen width when the parent is not laid out yet; a 1080 px width gives 360 px
     * columns.
     */
    private int getColumnWidth(ViewGroup parent) {
        Context appContext = QuickApp.b().getApplicationContext();
        int layoutWidth = parent.getWidth();
        int w = layoutWidth <= 0 ? DensityUtils.getScreenWidth(appContext) : layoutWidth;
        return w / COLUMN_COUNT;
    }

    /**
     * childPosition is a photo index inside the group, not a row index; reload(false) keeps the
     * current window.
     */
    public void toggleItem(int groupPosition, int childPosition) {
        if (isItemChecked(groupPosition, childPosition)) {
            sourceData.setGroupChecked(false, groupPosition, childPosition);
        } else {
            sourceData.setGroupChecked(true, groupPosition, childPosition);
        }

        reload(false);
    }

    /**
     * A partially checked or unchecked group becomes fully checked; only a fully checked group is
     * cleared.
     */
    public void toggleGroupChecked(int groupPosition) {
        CheckState state = sourceData.getGroupCheckState(groupPosition);
        if(state == CheckState.ALL_CHECK)
        {
            sourceData.setGroupCheckState(CheckState.NOT_CHECK,groupPosition);
        }
        else
        {
            sourceData.setGroupCheckState(CheckState.ALL_CHECK,groupPosition);
        }

        notifyDataSetChanged();
    }

    /**
     * Same rule across all groups: anything other than ALL_CHECK becomes ALL_CHECK.
     */
    public void toggleAllChecked() {
        CheckState state = sourceData.getCheckState();
        if(state == CheckState.ALL_CHECK)
        {
            sourceData.setCheckState(CheckState.NOT_CHECK);
        }
        else
        {
            sourceData.setCheckState(CheckState.ALL_CHECK);
        }

        notifyDataSetChanged();
    }

    /**
     * Changes the selection without refreshing the list.
     */
    public void setCheckState(CheckState state)
    {
        sourceData.setCheckState(state);
    }

    /**
     * Returns the same value as getTotalCount.
     */
    public int getSelectedCount() {
        return sourceData.getTotalCount();
    }

    /**
     * Rebinds the cells after the selection changed elsewhere (the large viewer).
     */
    public void updateSelection() {
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return sourceData.getGroups() == null ? 0 : sourceData.getGroups().size();
    }


    /**
     * Rows needed for the group, rounded up; 7 photos give 2 full rows plus 1 partial row, so 3.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int childrenCount = 0;
        int rem = 0;
        PictureGroup group = getGroupData(groupPosition);
        if (group != null) {
            int size = group.getPictures().size();
            childrenCount = size / COLUMN_COUNT;
            rem = size % COLUMN_COUNT;
            if (rem != 0) {
                childrenCount++;
            }
        }
        return childrenCount;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }


    /**
     * Returns null for a negative or too-large index or when no data or group list exists.
     */
    public PictureGroup getGroupData(int groupPosition) {

        if(sourceData != null
                && sourceData.getGroups() != null
                && groupPosition >= 0
                && groupPosition < sourceData.getGroups().size())
        {
            return (PictureGroup) sourceData.getGroups().get(groupPosition);
        }
        return null;
    }

    /**
     * Returns the photo indices inside the group shown by row childPosition; with 7 photos row 1
     * gives base 3 and [3,4,5], row 2 gives base 6 and only [6]. A group index past the list
     * yields an empty array.
     */
    public int[] getChildPositions(int groupPosition, int childPosition) {
        int[] childPositions = null;
        if (sourceData.getGroups() == null || sourceData.getGroups().size() < groupPosition + 1) {
            return new int[0];
        }

        PictureGroup group = getGroupData(groupPosition);
        int count = group.getPictures().size();
        int positionBase = childPosition * COLUMN_COUNT;
        if (positionBase + COLUMN_COUNT - 1 < count) {
            childPositions = new int[COLUMN_COUNT];

            childPositions[0] = positionBase;
            childPositions[1] = positionBase + 1;
            childPositions[2] = positionBase + 2;
        } else if (positionBase + 1 < count) {
            childPositions = new int[COLUMN_COUNT - 1];

            childPositions[0] = positionBase;
            childPositions[1] = positionBase + 1;
        } else {
            childPositions = new int[COLUMN_COUNT - 2];

            childPositions[0] = positionBase;
        }
        return childPositions;
    }

    /**
     * Treats childPosition as a photo index and returns null when the group is missing, empty or
     * too short.
     */
    public CloudMediaItem getItem(int groupPosition, int childPosition) {
        PictureGroup group = getGroupData(groupPosition);
        if(group == null
                || group.getPictures() == null ||
                group.getPictures().size() <= 0
                || childPosition >= group.getPictures().size())
        {
            return null;
        }
        return (CloudMediaItem) group.getPictures().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Falls back to 0 when no item exists at that position.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        long childId = 0;
        CloudMediaItem item = getItem(groupPosition, childPosition);
        if (item != null) {
            childId = item.getId();
        }

        return childId;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private void bindGroupTitle(int groupPosition, TextView title) {
        CharSequence dateTag = (CharSequence) dateLabels.get(Integer.valueOf(groupPosition));
        title.setText(dateTag);
    }

    /**
     * Reuses the view only when its tag is a group holder; the parent is cast to
     * ExpandableListView.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PhotoTrimSelectHolder holder = null;
        Context context = parent.getContext();
        if(convertView != null
                && convertView.getTag() != null
                && convertView.getTag() instanceof PhotoTrimSelectHolder)
        {
            holder = (PhotoTrimSelectHolder) convertView.getTag();
        }
        else
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_photo_trim_item_group, null);
            holder = new PhotoTrimSelectHolder(convertView);
            convertView.setTag(holder);
        }
        ExpandableListView exp = (ExpandableListView) parent;
        // Expanding on every draw keeps all groups open.
        exp.expandGroup(groupPosition);
        bindGroupHolder(holder, groupPosition);
        Context ctx =QuickApp.b();

        convertView.setBackgroundColor(ThemeColors2.getInstance(ctx).getTintColor());
        return convertView;
    }

    private void bindGroupHolder(PhotoTrimSelectHolder holder, int groupPosition) {
        if (holder != null) {
            bindGroupTitle(groupPosition, holder.title);
        }
    }

    /**
     * List rows a group takes: one header row plus photo rows rounded up; 6 photos give 3, 7 give
     * 4, an empty group gives 0.
     */
    private int getGroupRows(int group) {
        int photos = getGroupSize(group);
        return photos > 0 ? photos % COLUMN_COUNT == 0 ? photos / COLUMN_COUNT +1: photos / COLUMN_COUNT+2 : 0;
    }

    /**
     * Returns the group containing list position pos, treating the first four positions as
     * belonging to none and returning -1 past the last group.
     */
    private int findGroupForPosition(int pos) {
        if(pos < 4)
        {
            return -1;
        }
        pos -= 4;
        int index = -1;
        int groupCnt = getGroupCount();
        if (groupCnt == 0) {
            return index;
        } else {
            int totalRows = getGroupRows(0);
            // Accumulates group rows until they cover pos; with rows 3 and 4, pos 8 becomes 4, 3
            // does not exceed it, 3+4=7 does, so group 1.
            for(index = 0; totalRows < pos + 1; totalRows += getGroupRows(index)) {
                ++index;
                if (index == groupCnt) {
                    break;
                }
            }

            if (totalRows > pos) {
                return index;
            } else {
                return -1;
            }
        }
    }

    /**
     * Yields 0 for a missing group, a null picture list or any exception from the lookup.
     */
    private int getGroupSize(int group) {
        int size = 0;
        PictureGroup item;
        try
        {
            item = getGroupData(group);
            if(item == null)
            {
                return size;
            }
        }
        catch (Exception e)
        {
            return size;
        }
        List pictures = item.getPictures();
        if(pictures != null)
        {
            size = pictures.size();
        }

        return size;
    }

    /**
     * Reapplies loading only while a backup runs and the level is not 2.
     */
    public void setMemoryLevel(int level) {
        memoryLevel = level;
        if (photoCache.isRunning() && level != 2) {
            KLog.debug(LogModule.alone, "low memory updateAllImageRequests");
            applyLoadState();
        }
    }

    // Maps the first and last visible list positions to a range of flat photo indices
    public void updatePreloadRange(int firstPos, int lastPos) {
        // Nothing to map with no photos, or when both positions are 0.
        if (photoCount == 0 || firstPos == 0 && lastPos == 0) {
            return;
        }

        int endIndex = 0;
        int startIndex = 0;
        int finalLastGroup = findGroupForPosition(lastPos);
        int finalFirstGroup = findGroupForPosition(firstPos);

        if (finalLastGroup == -1 && finalFirstGroup == -1) {
            return;
        }

        // For firstPos of 4 or less the start stays 0 and is clamped below.
        if(firstPos > 4) {
            int rows = 0;
            int i;
            for(i = 0; i < finalFirstGroup; ++i) {
                rows += getGroupRows(i);
                startIndex += getGroupSize(i);
            }

            int tmpRow = getGroupRows(finalFirstGroup);
            // Becomes the row inside the located group, where 1 is its header; each earlier photo
            // row adds three photos. With 7 photos in group 0 and firstPos 7, rows is 3 and the
            // start is 6.
            rows = firstPos - rows - 4;
            if(rows > 0)
            {
                if(rows < tmpRow)
                {
                    startIndex += (rows - 1) *3;
                }
                else if(tmpRow % 3 == 0)
                {
                    startIndex += (rows-1)*3;
                }
                else
                {
                    startIndex += (rows-2)*3 + tmpRow%3;
                }
            }
        }

        // Extends the range by one photo before the first visible one, not below 0; the example's
        // 6 becomes 5.
        startIndex -= 1;
        startIndex = startIndex < 0 ? 0 : startIndex;

        int rows = 0;
        int i;

        for(i = 0; i < finalLastGroup; ++i) {
            rows += getGroupRows(i);
            endIndex += getGroupSize(i);
        }

        int tmpRow = getGroupRows(finalLastGroup);
        rows = lastPos - rows - 4;
        if(rows > 0)
        {
            if(rows < tmpRow)
            {
                endIndex += (rows - 1) *3;
            }
            else if(tmpRow % 3 == 0)
            {
                endIndex += (rows-1)*3;
            }
            else
            {
                endIndex += (rows-2)*3 + tmpRow%3;
            }
        }
        // Adds one row of photos past the last visible row before capping at photoCount.
        endIndex += 3;

        endIndex = Math.min(endIndex, photoCount);
        setPreloadRange(startIndex, endIndex);
    }

    /**
     * Ignores ranges that are inverted, wider than the slot array or past photoCount, then moves
     * the slot window to surround the new range.
     */
    private void setPreloadRange(int newStart, int newEnd) {
        if(newStart > newEnd) {
            return;
        } else {
            BackupHolder[] holders = photoCache.controller.slots;
            if(newEnd - newStart > holders.length) {
                return;
            } else if(newEnd > photoCount) {
                return;
            }

            preloadStart = newStart;
            preloadEnd = newEnd;

            // Midpoint minus half the slot count, bounded by 0 and photoCount minus the slot
            // count; with 60 slots, 200 photos and range 100 to 120 the start is 110-30=80 and the
            // window ends at 140.
            int newFirst = MathUtil.clamp((newStart + newEnd) / 2 - holders.length / 2, 0, Math.max(0, photoCount - holders.length));
            int newLast = Math.min(newFirst + holders.length, photoCount);
            updateVisibleRange(newFirst, newLast);
            if(active) {
                applyLoadState();
            }

        }
    }

    /**
     * Skipped when a backup runs at memory level 2. Otherwise each preload index is loaded and
     * counted.
     */
    private void applyLoadState() {
        if(!photoCache.isRunning() || memoryLevel != 2) {
            loadedInRange = 0;

            for(int i = preloadStart; i < preloadEnd; ++i) {
                if(loadImageAt(i)) {
                    ++loadedInRange;
                }
            }

            // If nothing in the preload range reports loaded and no backup runs, the margins are
            // loaded too; otherwise margin loads are cancelled.
            if(loadedInRange == 0 && !photoCache.isRunning()) {
                decodeOuterRange();
            } else {
                releaseOuterRange();
            }
        }
    }

    /**
     * While inactive only the bounds are recorded; when active, holders leaving the window are
     * released and holders entering it are prefetched.
     */
    private void updateVisibleRange(int newFirst, int newLast) {
        if(newFirst != firstVisible || newLast != lastVisible) {
            if(!active) {
                firstVisible = newFirst;
                lastVisible = newLast;
            } else {
                int newImageCount;
                // Disjoint windows replace everything; overlapping ones touch only the difference,
                // so old [0,60) to new [20,80) releases 0 to 19 and prefetches 60 to 79.
                if(newFirst >= lastVisible || firstVisible >= newLast) {
                    for(newImageCount = firstVisible; newImageCount < lastVisible; ++newImageCount) {
                        releaseImageAt(newImageCount);
                    }

                    for(newImageCount = newFirst; newImageCount < newLast; ++newImageCount) {
                        prefetchImageAt(newImageCount);
                    }
                } else {
                    // Releases run before prefetches because an old and a new index can share a
                    // slot number (pos modulo slot count), and releasing after would hand the new
                    // holder's slot to releaseSlot.
                    for(newImageCount = firstVisible; newImageCount < newFirst; ++newImageCount) {
                        releaseImageAt(newImageCount);
                    }

                    for(newImageCount = newLast; newImageCount < lastVisible; ++newImageCount) {
                        releaseImageAt(newImageCount);
                    }

                    for(newImageCount = newFirst; newImageCount < firstVisible; ++newImageCount) {
                        prefetchImageAt(newImageCount);
                    }

                    for(newImageCount = lastVisible; newImageCount < newLast; ++newImageCount) {
                        prefetchImageAt(newImageCount);
                    }
                }

                firstVisible = newFirst;
                lastVisible = newLast;
            }
        }
    }

    /**
     * Loads outward from both ends of the preload range, one index per side per step, up to the
     * wider margin; loadImageAt ignores indices outside the window, including negative ones.
     */
    private void decodeOuterRange() {
        int imageCount = Math.max(lastVisible - preloadEnd, preloadStart - firstVisible);

        for(int i = 0; i < imageCount; ++i) {
            loadImageAt(preloadEnd + i);
            loadImageAt(preloadStart - 1 - i);
        }
    }

    /**
     * Reloads now, then posts a RefreshRunnable to the list after 500 ms.
     */
    public void refreshAfterDelay() {
        notifyDataSetChanged();
        listView.postDelayed(new RefreshRunnable(this), 500L);
    }

    /**
     * Only indices inside the window are loaded; since the window never exceeds the slot count,
     * each maps to its own slot. Returns the loader's isLoaded result after load().
     */
    private boolean loadImageAt(int pos) {
        boolean loaded = false;
        if(photoCache.controller.slots != null && pos >= firstVisible && pos < lastVisible) {
            BackupHolder holder = photoCache.controller.slots[pos % photoCache.controller.slots.length];
            if(holder != null && holder.task != null) {
                holder.uiModel.load();
                loaded = holder.uiModel.isLoaded();
            }
        }
        return loaded;
    }

    /**
     * Walks the same outward index pairs as decodeOuterRange but cancels those loads.
     */
    private void releaseOuterRange() {
        int imageCount = Math.max(lastVisible - preloadEnd, preloadStart - firstVisible);

        for(int i = 0; i < imageCount; ++i) {
            recycleImageAt(preloadEnd + i);
            recycleImageAt(preloadStart - 1 - i);
        }
    }

    /**
     * Cancels the loader but leaves the holder in its slot, and only for indices inside the
     * window.
     */
    private void recycleImageAt(int pos) {
        if(pos >= firstVisible && pos < lastVisible) {
            BackupHolder holder = null;
            if(photoCache.controller.slots != null && photoCache.controller.slots[pos % photoCache.controller.slots.length] != null) {
                holder = photoCache.controller.slots[pos % photoCache.controller.slots.length];
            }

            if(holder != null && holder.uiModel != null) {
                holder.uiModel.cancel();
            }

        }
    }

    /**
     * Has no range check and requires a non-null slot array.
     */
    private void releaseImageAt(int pos) {
        int tag = pos % photoCache.controller.slots.length;
        photoCache.controller.releaseSlot(tag);
    }

    /**
     * Builds a fresh holder for entry pos and overwrites its slot; indices at or past photoCount
     * or beyond the entry list are skipped.
     */
    private void prefetchImageAt(int pos) {
        if(pos < photoCount) {
            BackupHolder holder = new BackupHolder();
            List items = photoCache.controller.getEntries();

            if(items.size() > pos) {
                holder.task = (CloudMediaItem)items.get(pos);
                holder.uiModel = new ThumbnailLoader(this,holder.task);

                photoCache.controller.slots[pos % photoCache.controller.slots.length] = holder;
            }
        }
    }

    /**
     * childPosition here is a row index; the row's photo indices come from getChildPositions.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int len = 0;

        PhotoTrimItemsHolder allHolder = null;
        Context context = parent.getContext();
        if(convertView != null
                && convertView.getTag() != null
                && convertView.getTag() instanceof PhotoTrimItemsHolder)
        {
            allHolder = (PhotoTrimItemsHolder) convertView.getTag();
        }
        else
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_photo_trim_item, null);
            allHolder = new PhotoTrimItemsHolder(convertView);
            convertView.setTag(allHolder);
            // Each new row gets three square cells one third of the parent width wide, with
            // paddings so neighbouring cells are separated by about 1 dp.
            int width = getColumnWidth(parent);
            int paddingAllHeight = DensityUtils.dpToPx(this.context, 0.75f);
            int paddingLeftWidth = DensityUtils.dpToPx(this.context, 1.0f);
            int paddingCenterWidth = DensityUtils.dpToPx(this.context, 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            allHolder.items[0].root.setLayoutParams(params);
            allHolder.items[0].root.setPadding(0, paddingAllHeight, paddingLeftWidth, paddingAllHeight);
            params = new LinearLayout.LayoutParams(width, width);
            allHolder.items[1].root.setLayoutParams(params);
            allHolder.items[1].root.setPadding(paddingCenterWidth, paddingAllHeight, paddingCenterWidth, paddingAllHeight);
            params = new LinearLayout.LayoutParams(width, width);
            allHolder.items[2].root.setLayoutParams(params);
            allHolder.items[2].root.setPadding(paddingLeftWidth, paddingAllHeight, 0, paddingAllHeight);

        }
        // Each position is bound into the next cell in order.
        int[] childPositions = getChildPositions(groupPosition, childPosition);
        if (allHolder != null
                && allHolder.items != null) {
            for (int child : childPositions) {
                bindChildView(allHolder.items[len++], groupPosition, child);
            }
        }
        if (allHolder.items != null) {
            len = childPositions.length;
            // A partial last row hides its trailing cells; INVISIBLE keeps their space so the
            // visible cells stay in their columns.
            while (len < COLUMN_COUNT) {
                if (allHolder.items[len] != null && allHolder.items[len].root != null) {
                    allHolder.items[len].root.setVisibility(View.INVISIBLE);
                }
                ++len;
            }
        }

        Context ctx = QuickApp.b();
        convertView.setBackgroundColor(ThemeColors2.getInstance(ctx).getTabColor());
        return convertView;
    }

    /**
     * Placeholder background color; set from the theme in the constructor.
     */
    private int render_information = 0;

    /**
     * childPosition is a photo index inside the group. The cell is made visible again, since a
     * reused row may have had it hidden.
     */
    private void bindChildView(PhotoTrimItemHolder holder, int groupPosition, int childPosition) {
        PictureGroup group;
        if (holder == null) {
            return;
        }
        group = getGroupData(groupPosition);
        if (group == null || group.getPictures() == null || group.getPictures().size() <= childPosition) {

            KLog.error(LogModule.alone,"updateChildViewByStatus,IndexOutOfBoundsException,realChildPosition=" + childPosition);
            return ;
        }

        CloudMediaItem item = (CloudMediaItem) group.getPictures().get(childPosition);
        holder.image.setTag(item);
        holder.root.setVisibility(View.VISIBLE);

        int position = childPosition;
        Integer cachePosition;
        // The cache is used only after IndexBuilder has finished; a missing key falls back to
        // summing earlier groups.
        if (indexReady) {
            cachePosition = (Integer) positionCache.get(groupPosition + ":" + childPosition);
        } else {
            cachePosition = null;
        }

        if (cachePosition != null) {
            position = cachePosition.intValue();
        } else {
            // Adds the sizes of earlier groups, skipping missing ones, the same total flatIndex
            // gives.
            for (int i = 0; i < groupPosition; i++) {
                PictureGroup item2 = getGroupData(i);
                if (item2 == null) {
                    continue;
                }
                List photos = item2.getPictures();
                position += photos == null ? 0 : photos.size();
            }
        }
        Integer photo = null;

        if (holder.root.getTag() != null) {
            try {
                photo = (Integer) holder.root.getTag();
            } catch (Exception e) {
                KLog.error(LogModule.network,String.format("updateChildViewByStatus %s",KLog.describeThrowable(e)));
            }
        }
        // Clear the recycled image when the view now shows another photo
        if(photo == null || photo !=  position){
            holder.image.setBackgroundColor(render_information);
            holder.image.setImageBitmap(null);
        }
        holder.root.setTag(position);

        // The slot is shared by every index with the same remainder, so its bitmap is used only
        // when it holds this exact item and the adapter is active.
        BackupHolder indexHolder = (BackupHolder) photoCache.controller.slots[position % photoCache.controller.slots.length];
        if (indexHolder != null && indexHolder.task == item && active) {
            if (indexHolder.uiModel != null) {

                Bitmap bitmap = indexHolder.uiModel.getBitmap();
                if (active && bitmap != null && !bitmap.isRecycled()) {
                    holder.image.setImageDrawable(new RoundedBitmapDrawable(context.getResources(), bitmap));
                }
            }
        }

        // Cover and checkbox visibility depend on displayMode, the checked state and whether the
        // source marks the item selectable.
        boolean checked = isItemChecked(groupPosition, childPosition);
        boolean canRestore = item != null && sourceData.isSelectable(item);
        holder.checkBox.setChecked(checked);
        switch (displayMode) {
            case 2 :
                holder.checkBox.setVisibility(View.GONE);
                holder.cover.setVisibility(View.GONE);
                holder.unrestorableBg.setVisibility(View.GONE);
                break;
            case 3 :
                if (!canRestore) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.unrestorableBg.setVisibility(View.VISIBLE);
                    holder.cover.setVisibility(View.GONE);
                } else if (checked) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.unrestorableBg.setVisibility(View.GONE);
                    holder.cover.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.cover.setVisibility(View.GONE);
                    holder.unrestorableBg.setVisibility(View.GONE);
                }
                break;
            default :
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.cover.setVisibility(checked ? View.VISIBLE : View.GONE);
                holder.unrestorableBg.setVisibility(View.GONE);
        }

        // Listeners are recreated on every bind so they carry the positions currently shown.
        holder.image.setOnClickListener(new ItemClickListener(this, groupPosition, childPosition, canRestore));
        holder.checkBox.setOnClickListener(new CheckClickListener(this, groupPosition, childPosition));
        holder.image.setOnLongClickListener(new LongClickListener(this, groupPosition, childPosition));
    }

    /**
     * For source types 2, 4 and 5 the local file is used when it exists and is non-empty,
     * otherwise the extra info; other types use the extra info.
     */
    String getImagePath(CloudMediaItem item) {
        String filePath = null;
        if (item != null) {
            switch (sourceType) {
                case 2 :
                case 4 :
                case 5 :
                    filePath = item.getLocalFilePath();
                    File tempFile = new File(filePath);
                    if (tempFile.exists() && tempFile.length() != 0) {
                    } else {
                        filePath = item.getExtraInfo();
                    }
                    break;
                default :
                    filePath = item.getExtraInfo();
            }
        }

        return filePath;
    }

    /**
     * Returning false leaves taps to the per-cell listeners set in bindChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private boolean isItemChecked(int groupPosition, int childPosition) {
        boolean checked = sourceData.isGroupChecked( groupPosition, childPosition);
        return checked;
    }

    public long getTotalSize() {
        return sourceData.getTotalSize();
    }

    public int getTotalCount() {
        return sourceData.getTotalCount();
    }

    /**
     * Returns 0 outside select mode or for negative positions, 1 for position 0 and 2 for any
     * later position.
     */
    @Override
    public int getPinnedHeaderState(int position, int position2) {
        if (!selectMode || position < 0) {
            return 0;
        } else if (position > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Records the group so a later drag over the header's check area can report it.
     */
    @Override
    public void configurePinnedHeader(View view, int position) {
        if (selectMode) {
            selectedIndex = position;
            PhotoTrimSelectHolder holder = getGroupHolder(view);
            bindGroupHolder(holder, position);
        }
    }

    /**
     * Reuses a holder in the view's tag or creates and attaches one when no tag is set.
     */
    private PhotoTrimSelectHolder getGroupHolder(View view) {
        PhotoTrimSelectHolder holder = null;
        if (view.getTag() != null) {
            holder = (PhotoTrimSelectHolder) view.getTag();
        }
        if (holder == null) {
            holder = new PhotoTrimSelectHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    /**
     * Touch coordinates are truncated to int before the hit test against the check view's
     * rectangle.
     */
    @Override
    public void onPinnedHeaderDrag(View view, float x, float y) {
        if (selectMode) {
            PhotoTrimSelectHolder holder = getGroupHolder(view);
            Rect selectArea = new Rect();
            holder.check.getHitRect(selectArea);
            if (selectArea.contains((int) x, (int) y) && clickListener != null) {
                clickListener.onItemRemoved(view, selectedIndex);
            }
        }
    }

    /**
     * Returns false when there is no source or when neither checked ids nor range selections
     * exist; otherwise passes checked ids, unchecked ids and ranges to the engine and returns
     * true.
     */
    public boolean startUpload() {
        if (sourceData == null) {
            return false;
        }

        long[] ids = null;
        PictureSelection filter = sourceData.getFilter();
        ids = filter.getCheckedIds();
        CompositeQuery querys = filter.getRanges();
        long[] excludeIds = filter.getUncheckedIds();
        if ((ids == null || ids.length == 0) && (querys == null || querys.getSelectionCount() == 0)) {
            return false;
        }
        // Source type 4 is sent as 3; every other source type is sent as 2.
        int type = 2;
        if (sourceType == 4) {
            type = 3;
        }
        EngineOperator.getQuickPicModel().applyChanges(type, ids, excludeIds, querys);

        return true;
    }


}
