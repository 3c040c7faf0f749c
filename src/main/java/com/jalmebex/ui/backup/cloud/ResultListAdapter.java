/*
 * Expandable list adapter that turns each PictureGroup into a header (date label, count text,
 * tri-state check box) and its pictures into rows of three square cells. refresh, also reached
 * through notifyDataSetChanged, rebuilds the flat picture list and date labels and then starts a
 * background IndexBuildTask. bindChildItem uses the resulting flat position to detect recycled
 * cells and to pick a thumbnail slot from a ring array sized by heap. Check state is held by the
 * PictureDataManager model; displayMode 2 hides check controls, and mode 3 marks pictures the
 * model reports as not selectable. The pinned header methods rebind a group header only when
 * selectable is set.
 */
package com.jalmebex.ui.backup.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import android.text.format.DateUtils;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.widget.CheckView;
import com.jalmebex.ui.backup.widget.CheckStatus;
import com.jalmebex.ui.backup.widget.PinnedHeaderAdapter;
import com.jalmebex.ui.backup.widget.RoundedBitmapDrawable;
import com.cmcm.cloud.manager.CheckState;
import com.cmcm.cloud.manager.PictureDataManager;
import com.cmcm.cloud.manager.PictureGroup;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Expandable list adapter showing pictures grouped by day, three per row.
 */
public class ResultListAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
    /**
     * Set by the static block to true for heaps of 64 MiB or less.
     */
    private static boolean lowMemory;
    /**
     * Length of thumbnailSlots; every value chosen is a multiple of three, so the ring holds whole
     * rows.
     */
    private static int cacheLimit;
    /**
     * Value 2 hides check controls and count text; value 3 shows an unrestorable background for
     * unselectable pictures and makes a group's check box clickable only when the group has
     * selectable pictures.
     */
    int displayMode;
    TrimItemClickListener photoLoader;
    Context context;
    /**
     * Drawn behind a cell whose recycled view previously showed another flat position, until its
     * thumbnail arrives.
     */
    private int placeholderColor;
    /**
     * firstLoaded (inclusive) to lastLoaded (exclusive) is the group range prefetchGroup may load;
     * refresh(true) resets it to empty.
     */
    private int firstLoaded;
    private int lastLoaded;
    private int loadedGroups;
    private int loadedChildren;
    /**
     * Thumbnails from slots are drawn only while this is true.
     */
    private boolean imagesReady;
    private int totalChildCount;
    private boolean showCount;
    SelectionListener selectionListener;
    /**
     * PictureGroup list; it is read by the UI thread and by IndexBuildTask on the executor thread.
     */
    List groups;
    PictureDataManager model;
    private boolean selectable;
    /**
     * Group last bound into the pinned header; onPinnedHeaderDrag reports clicks against it.
     */
    private int pendingPosition;
    /**
     * Ring of thumbnail data indexed by flat position modulo its length, so positions that differ
     * by a multiple of the length share a slot.
     */
    private TrimItemData[] thumbnailSlots = new TrimItemData[cacheLimit];
    private List flatChildren;
    /**
     * Written on the executor thread by IndexBuildTask and read on the UI thread only after
     * indexReady is true.
     */
    Map childIndexMap;
    /**
     * Maps each group index to its prebuilt date label; it is filled in rebuildFlatList and read
     * by bindGroupTitle.
     */
    private Map groupOffsets;
    /**
     * A single worker, so index builds run one at a time in the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that the UI thread sees the value written by the executor thread.
     */
    volatile boolean indexReady;

    // Limit scaled to the available heap size.
    static {
        // Thresholds are 64 MiB and 128 MiB; for example, a 96 MiB heap gives 36 slots, and
        // anything above 128 MiB gives 63.
        long maxMemory = Runtime.getRuntime().maxMemory();
        if (maxMemory <= 67108864L) {
            lowMemory = true;
            cacheLimit = 27;
        } else if (maxMemory <= 134217728L) {
            lowMemory = false;
            cacheLimit = 36;
        } else {
            lowMemory = false;
            cacheLimit = 63;
        }
    }

    @Override
    public Object getChild(int i, int i2) {
        return getChildItem(i, i2);
    }

    @Override
    public Object getGroup(int i) {
        return getGroupData(i);
    }

    public void setSelectable(boolean z) {
        this.selectable = z;
    }

    public void setShowCount(boolean z) {
        this.showCount = z;
    }

    /**
     * Adds the picture counts, not row counts, of every earlier group to childPosition; for group
     * sizes 4, 2 and 5, (2, 1) gives 4 + 2 + 1 = 7.
     */
    final int countChildrenBefore(int groupPosition, int childPosition) {
        for (int i = 0; i < groupPosition; i++) {
            childPosition += this.getGroupSize(i);
        }
        return childPosition;
    }

    private void startIndexBuild() {
        // The flag is cleared before submitting, so binding falls back to summing group sizes
        // until the new map is complete; old map entries are not removed.
        this.indexReady = false;
        this.executor.execute(new IndexBuildTask(this));
    }

    /**
     * Concatenates every group's pictures into flatChildren and builds each group's date label in
     * the same pass. Null groups are skipped but keep their index, so they get no label.
     */
    private void rebuildFlatList() {
        int i = 0;
        int size;
        if (this.flatChildren != null) {
            this.flatChildren.clear();
        }
        this.flatChildren = new ArrayList();
        if (this.groups != null) {
            size = this.groups.size();
            if (this.groupOffsets == null) {
                this.groupOffsets = new HashMap(size);
            } else {
                this.groupOffsets.clear();
            }
            while (i < size) {
                PictureGroup group = (PictureGroup) this.groups.get(i);
                if (group != null) {
                    this.groupOffsets.put(i, buildDateLabel(group.getDayTime()));
                    List pictures = group.getPictures();
                    if (pictures != null) {
                        this.flatChildren.addAll(pictures);
                    }
                }
                i++;
            }
            if (this.flatChildren != null) {
                this.totalChildCount = this.flatChildren.size();
            }
        }
    }

    /**
     * When z is true, slots for the loaded group range are loaded before the range is reset; the
     * order matters because prefetchGroup checks that range.
     */
    public void refresh(boolean z) {
        if (z) {
            for (int i = this.firstLoaded; i < this.lastLoaded; i++) {
                prefetchGroup(i);
            }
            this.lastLoaded = 0;
            this.firstLoaded = 0;
            this.loadedChildren = 0;
            this.loadedGroups = 0;
        }
        rebuildFlatList();
        startIndexBuild();
        // Calls the base notify directly, because this class's override calls refresh and would
        // recurse.
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        refresh(true);
    }

    /**
     * Falls back to the screen width while the parent is not yet laid out (width 0); for example,
     * 1080 px gives 360 px cells.
     */
    private int computeThumbSize(ViewGroup viewGroup) {
        Context applicationContext = QuickApp.getInstance().getApplicationContext();
        int columnWidth = viewGroup.getWidth();
        if (columnWidth <= 0) {
            columnWidth = DensityUtils.getScreenWidth(applicationContext);
        }
        return columnWidth / 3;
    }

    /**
     * ALL_CHECK becomes NOT_CHECK; NOT_CHECK and NOT_ALL_CHECK both become ALL_CHECK, and then
     * everything is refreshed.
     */
    public void toggleAllChecked() {
        if (this.model.getCheckState() == CheckState.ALL_CHECK) {
            this.model.setCheckState(CheckState.NOT_CHECK);
        } else {
            this.model.setCheckState(CheckState.ALL_CHECK);
        }
        notifyDataSetChanged();
    }

    /**
     * Updates only the model; views change only after the next notify.
     */
    public void setCheckState(CheckState state) {
        this.model.setCheckState(state);
    }

    @Override
    public int getGroupCount() {
        return this.groups == null ? 0 : this.groups.size();
    }

    /**
     * Returns the number of three-picture rows, rounded up: 7 pictures give 2 + 1 = 3 rows. A
     * missing group gives 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int i = 0;
        PictureGroup groupData = this.getGroupData(groupPosition);
        if (groupData != null) {
            int size = groupData.getPictures().size();
            groupPosition = size / 3;
            if (size % 3 != 0) {
                i = 1;
            }
            i += groupPosition;
        }
        return i;
    }

    /**
     * Out-of-range or negative positions and a null list give null instead of throwing.
     */
    public PictureGroup getGroupData(int groupPosition) {
        return (this.groups == null || groupPosition < 0 || groupPosition >= this.groups.size()) ? null : (PictureGroup) this.groups.get(groupPosition);
    }

    /**
     * Row r covers picture indices 3r to 3r+2, cut off at the group size; with 7 pictures, row 2
     * gives just [6]. A group position past the list gives an empty array.
     */
    public int[] getChildPositions(int groupPosition, int childPosition) {
        if (this.groups == null || this.groups.size() < groupPosition + 1) {
            return new int[0];
        }
        PictureGroup groupData = this.getGroupData(groupPosition);
        int size = groupData.getPictures().size();
        childPosition *= 3;
        int[] arrayOfInt;
        if (childPosition + 2 < size) {
            arrayOfInt = new int[3];
            arrayOfInt[0] = childPosition;
            arrayOfInt[1] = childPosition + 1;
            arrayOfInt[2] = childPosition + 2;
        } else if (childPosition + 1 < size) {
            arrayOfInt = new int[2];
            arrayOfInt[0] = childPosition;
            arrayOfInt[1] = childPosition + 1;
        } else {
            arrayOfInt = new int[]{childPosition};
        }
        return arrayOfInt;
    }

    /**
     * Returns null when the group or its pictures are missing, or when childPosition is not below
     * the picture count.
     */
    public CloudMediaItem getChildItem(int groupPosition, int childPosition) {
        PictureGroup groupData = this.getGroupData(groupPosition);
        if (groupData == null || groupData.getPictures() == null) {
            return null;
        }
        if (groupData.getPictures().size() <= 0 || childPosition >= groupData.getPictures().size()) {
            return null;
        }
        return (CloudMediaItem) groupData.getPictures().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Despite its name, groupId is used as a group position; missing items get id 0.
     */
    @Override
    public long getChildId(int groupId, int childPosition) {
        CloudMediaItem item = this.getChildItem(groupId, childPosition);
        return item == null ? 0 : item.getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reads the label built by rebuildFlatList, so refresh must have run before headers are bound.
     */
    private void bindGroupTitle(int groupPosition, TextView titleView) {
        titleView.setText((CharSequence) this.groupOffsets.get(Integer.valueOf(groupPosition)));
    }

    /**
     * A time on today's date gets a 16 sp "today" label. When the elapsed time, divided with
     * integer division by 86400000 ms, is exactly 1 day, it gets the yesterday label; for example,
     * 30 hours ago gives 1, while a time on yesterday's date only 20 hours ago gives 0 and gets
     * the full date. Otherwise the label is the day of month plus two spaces at 20 sp, then
     * year/month at 13 sp.
     */
    private SpannableString buildDateLabel(long dateMillis) {
        if (DateUtils.isToday(dateMillis)) {
            return buildStyledText(context.getString(R.string.photostrim_tag_today_txt), DensityUtils.spToPx(context, 16.0f), Color.parseColor("#84acf1"));
        }
        if ((System.currentTimeMillis() - dateMillis) / 86400000L == 1L) {
            return buildStyledText(context.getString(R.string.photostrim_tag_auto_backup_result_page_success_card_second_yesterday_txt), DensityUtils.spToPx(context, 16.0f), Color.parseColor("#84acf1"));
        }
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(dateMillis);
        int year = dateCalendar.get(1);
        int monthIndex = dateCalendar.get(2);
        String dayStr = dateCalendar.get(5) + "  ";
        // Calendar months start at 0, so one is added.
        String monthStr = year + "/" + (monthIndex + 1);
        String fullStr = dayStr + monthStr;
        SpannableString spannable = new SpannableString(fullStr);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge is not covered by the
        // span.
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 20.0f)), 0, dayStr.length(), 33);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#84acf1")), 0, dayStr.length(), 33);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 13.0f)), dayStr.length(), fullStr.length(), 33);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#99252525")), dayStr.length(), fullStr.length(), 33);
        // A second color span on the same range as the one above, taking the theme's icon color.
        spannable.setSpan(new ForegroundColorSpan(ThemeColors2.getInstance(QuickApp.getInstance()).getIconColor()), dayStr.length(), fullStr.length(), 33);
        return spannable;
    }

    /**
     * Applies one size and one color across the whole text.
     */
    private SpannableString buildStyledText(String text, int sizePx, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(sizePx), 0, spannable.length(), 33);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), 33);
        return spannable;
    }

    /**
     * Mode 2 hides the view and sets only the selectable count; other modes show text from
     * ProgressFormatter built from the group's size, checkable count, selectable count and
     * showCount.
     */
    private void bindGroupCount(int groupPosition, TextView textView) {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            long checkedSize = this.model.getGroupSize(groupPosition);
            int checkedCount = this.model.getCheckableCount(groupPosition);
            int itemCount = this.model.getSelectableCount(groupPosition);
            String formattedCount;
            switch (this.displayMode) {
                case 2:
                    textView.setVisibility(View.GONE);
                    formattedCount = "" + itemCount;
                    break;
                default:
                    textView.setVisibility(View.VISIBLE);
                    formattedCount = com.jalmebex.ui.backup.helper.ProgressFormatter.formatProgress(checkedSize, checkedCount, itemCount, this.showCount);
                    break;
            }
            textView.setText(formattedCount);
        }
    }

    /**
     * Sets the three state drawables, maps the model's group state, attaches a per-group click
     * listener, and then applies the visibility for the display mode.
     */
    private void bindGroupCheck(int groupPosition, CheckView checkView) {
        if (checkView != null) {
            CheckState groupCheckState = this.model.getGroupCheckState(groupPosition);
            checkView.setAllCheckResId(R.drawable.photostrim_tag_blue_all_check);
            checkView.setNotAllCheckResId(R.drawable.photostrim_tag_blue_not_all_check);
            checkView.setNotCheckResId(R.drawable.photostrim_tag_blue_not_check);
            checkView.setCheckState(toWidgetCheckState(groupCheckState));
            checkView.setOnClickListener(new GroupCheckClickListener(this, groupPosition));
            applyCheckVisibility(checkView, groupPosition);
        }
    }

    /**
     * Mode 2 hides the check box; mode 3 shows it but makes it clickable only when the group has
     * selectable pictures; any other mode shows it and makes it clickable.
     */
    private void applyCheckVisibility(CheckView checkView, int groupPosition) {
        int visibility;
        switch (this.displayMode) {
            case 2:
                checkView.setClickable(true);
                visibility = View.GONE;
                checkView.setVisibility(visibility);
                break;
            case 3:
                boolean hasItems, clickable;
                hasItems = this.model.getSelectableCount(groupPosition) > 0;

                visibility = View.VISIBLE;
                checkView.setVisibility(visibility);
                if (hasItems) {
                    clickable = true;
                } else {
                    clickable = false;
                }
                checkView.setClickable(clickable);
                break;
            default:
                visibility = View.VISIBLE;

                checkView.setClickable(true);
                checkView.setVisibility(visibility);
        }
    }

    /**
     * Any state other than ALL_CHECK or NOT_ALL_CHECK, null included, maps to NOT_CHECK.
     */
    private CheckStatus toWidgetCheckState(CheckState state) {
        if (state == CheckState.ALL_CHECK) {
            return CheckStatus.ALL_CHECK;
        }
        return state == CheckState.NOT_ALL_CHECK ? CheckStatus.NOT_ALL_CHECK : CheckStatus.NOT_CHECK;
    }

    public CheckStatus getWidgetCheckState() {
        return toWidgetCheckState(this.model.getCheckState());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TrimSelectHolder selectHolder;
        // A recycled view is reused only if its tag is a TrimSelectHolder; any other view gets a
        // fresh inflate.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof TrimSelectHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photostrim_tag_photo_trim_item_group, null);
            selectHolder = new TrimSelectHolder(this, convertView);
            convertView.setTag(selectHolder);
        } else {
            selectHolder = (TrimSelectHolder) convertView.getTag();
        }
        ((ExpandableListView) parent).expandGroup(groupPosition);
        bindGroupViews(selectHolder, groupPosition);
        convertView.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getInstance()).getTintColor());
        return convertView;
    }

    private void bindGroupViews(TrimSelectHolder holder, int groupPosition) {
        if (holder != null) {
            bindGroupTitle(groupPosition, holder.title);
            bindGroupCount(groupPosition, holder.info);
            bindGroupCheck(groupPosition, holder.checkView);
        }
    }

    /**
     * Picture count of a group, or 0 when the group or its list is missing.
     */
    private int getGroupSize(int groupPosition) {
        int size = 0;
        PictureGroup groupData;
        try {
            groupData = this.getGroupData(groupPosition);
            if (groupData == null) {
                return size;
            }
        } catch (Exception e) {
            return size;
        }
        List pictures = groupData.getPictures();
        if (pictures != null) {
            size = pictures.size();
        }
        return size;
    }

    /**
     * Uses group position modulo the slot count, the same ring that child binding indexes by flat
     * position.
     */
    private void prefetchGroup(int groupPosition) {
        if (groupPosition >= this.firstLoaded && groupPosition < this.lastLoaded) {
            TrimItemData item = this.thumbnailSlots[groupPosition % this.thumbnailSlots.length];
            if (item != null && item.backupItem != null) {
                item.backupItem.load();
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TrimRow row;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof TrimRow)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photostrim_tag_photo_trim_item, null);
            row = new TrimRow(this, convertView);
            convertView.setTag(row);
            // Each of the three cells is made a square one third of the parent's width; the outer
            // edges get no padding and the inner edges get small dp gaps.
            int cellSize = this.computeThumbSize(parent);
            int verticalPadding = DensityUtils.dpToPx(this.context, 0.75f);
            int rightPadding = DensityUtils.dpToPx(this.context, 1.0f);
            int sidePadding = DensityUtils.dpToPx(this.context, 0.5f);
            row.items[0].itemView.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
            row.items[0].itemView.setPadding(0, verticalPadding, rightPadding, verticalPadding);
            row.items[1].itemView.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
            row.items[1].itemView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
            row.items[2].itemView.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
            row.items[2].itemView.setPadding(rightPadding, verticalPadding, 0, verticalPadding);
        } else {
            row = (TrimRow) convertView.getTag();
        }
        // Binds up to three pictures; cells past the end of a short last row are set INVISIBLE
        // rather than GONE, so the bound cells keep their column widths.
        int[] positions = this.getChildPositions(groupPosition, childPosition);
        if (row != null && row.items != null) {
            int count = positions.length;
            for (int index = 0; index < count; ++index) {
                this.bindChildItem(row.items[index], groupPosition, positions[index]);
            }
        }
        int extraIndex = positions.length;
        if (row.items != null) {
            while (extraIndex < 3) {
                if (row.items[extraIndex] != null && row.items[extraIndex].itemView != null) {
                    row.items[extraIndex].itemView.setVisibility(View.INVISIBLE);
                }
                ++extraIndex;
            }
        }
        convertView.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getInstance()).getActionBarColor());
        return convertView;
    }

    /**
     * A picture index past the end binds a blank CloudMediaItem. The flat position comes from the
     * prebuilt map when it is ready, and otherwise from the same sum that countChildrenBefore
     * computes.
     */
    private void bindChildItem(TrimItemHolder holder, int groupPosition, int childPosition) {
        if (holder != null) {
            PictureGroup groupData = this.getGroupData(groupPosition);
            CloudMediaItem childItem;
            if (groupData.getPictures().size() > childPosition) {
                childItem = (CloudMediaItem) groupData.getPictures().get(childPosition);
            } else {
                childItem = new CloudMediaItem();
            }
            holder.image.setTag(childItem);
            holder.itemView.setVisibility(View.VISIBLE);
            // Flat position of the child across all groups.
            int position;
            if (this.indexReady) {
                position = (Integer) this.childIndexMap.get(groupPosition + ":" + childPosition);
            } else {
                position = childPosition;
                for (int i = 0; i < groupPosition; i++) {
                    PictureGroup previousGroup = this.getGroupData(i);
                    if (previousGroup == null) {
                        continue;
                    }
                    List previousPictures = previousGroup.getPictures();
                    position += previousPictures == null ? 0 : previousPictures.size();
                }
            }
            // The cell's tag holds the flat position it showed last; when this differs, the old
            // bitmap is cleared so a recycled cell does not show the wrong picture.
            int existingPosition = holder.itemView.getTag() == null ? -1 : ((Integer) holder.itemView.getTag()).intValue();
            if (existingPosition != position) {
                holder.image.setBackgroundColor(this.placeholderColor);
                holder.image.setImageBitmap(null);
            }
            holder.itemView.setTag(position);
            // The slot's bitmap is drawn only if the slot holds this very item object and the
            // bitmap has not been recycled, because other positions share the slot.
            TrimItemData itemData = this.thumbnailSlots[position % this.thumbnailSlots.length];
            if (itemData != null && itemData.cloudPhoto == childItem && this.imagesReady && itemData.backupItem != null) {
                Bitmap thumbnail = itemData.backupItem.getBitmap();
                if (this.imagesReady && thumbnail != null && !thumbnail.isRecycled()) {
                    holder.image.setImageDrawable(new RoundedBitmapDrawable(this.context.getResources(), thumbnail));
                }
            }
            boolean itemChecked = this.isItemChecked(groupPosition, childPosition);
            boolean selectable = this.model.isSelectable(childItem);
            holder.checkBox.setChecked(itemChecked);
            // In mode 3, an unselectable picture shows only the unrestorable background; a
            // selectable one shows the check box, plus the cover when checked.
            switch (this.displayMode) {
                case 2:
                    holder.checkBox.setVisibility(View.GONE);
                    holder.cover.setVisibility(View.GONE);
                    holder.unrestorableBg.setVisibility(View.GONE);
                    break;
                case 3:
                    if (!selectable) {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.unrestorableBg.setVisibility(View.VISIBLE);
                        holder.cover.setVisibility(View.GONE);
                        break;
                    } else if (itemChecked) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.unrestorableBg.setVisibility(View.GONE);
                        holder.cover.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.cover.setVisibility(View.GONE);
                        holder.unrestorableBg.setVisibility(View.GONE);
                        break;
                    }
                default:
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.cover.setVisibility(itemChecked ? View.VISIBLE : View.GONE);
                    holder.unrestorableBg.setVisibility(View.GONE);
                    break;
            }
            // New click listeners are attached on every bind, so they capture the current group
            // and picture positions.
            holder.image.setOnClickListener(new PhotoTrimClickListener(this, selectable, groupPosition, childPosition));
            holder.checkBox.setOnClickListener(new ChildCheckClickListener(this, groupPosition, childPosition));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; taps go to the image and check box listeners attached in
        // bindChildItem.
        return false;
    }

    private boolean isItemChecked(int groupPosition, int childPosition) {
        return this.model.isGroupChecked(groupPosition, childPosition);
    }

    public long getTotalSize() {
        return this.model.getTotalSize();
    }

    public int getSelectedCount() {
        return this.model.getSelectedGroupCount();
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Returns 0 when not selectable or when the group is negative, 1 for the first group and 2
        // for any later group.
        return this.selectable && groupPosition >= 0 ? (groupPosition > 0 ? 2 : 1) : 0;
    }

    @Override
    public void configurePinnedHeader(View view, int groupPosition) {
        if (this.selectable) {
            // Remembered so that onPinnedHeaderDrag can report which group the pinned header
            // shows.
            this.pendingPosition = groupPosition;
            this.bindGroupViews(this.getHolder(view), groupPosition);
        }
    }

    private TrimSelectHolder getHolder(View convertView) {
        TrimSelectHolder selectHolder = null;
        // A non-null tag is cast directly, so the pinned header view must carry a TrimSelectHolder
        // tag or none.
        if (convertView.getTag() != null) {
            selectHolder = (TrimSelectHolder) convertView.getTag();
        }
        if (selectHolder == null) {
            selectHolder = new TrimSelectHolder(this, convertView);
            convertView.setTag(selectHolder);
        }
        return selectHolder;
    }

    @Override
    public void onPinnedHeaderDrag(View view, float x, float y) {
        if (this.selectable) {
            TrimSelectHolder selectHolder = this.getHolder(view);
            Rect hitRect = new Rect();
            selectHolder.checkView.getHitRect(hitRect);
            // The touch point is tested against the check view's hit rectangle; a hit sends
            // pendingPosition to selectionListener.
            if (hitRect.contains((int) x, (int) y) && this.selectionListener != null) {
                this.selectionListener.onItemClick(view, this.pendingPosition);
            }
        }
    }
}
