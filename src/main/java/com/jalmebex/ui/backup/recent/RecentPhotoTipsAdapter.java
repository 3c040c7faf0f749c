/*
 * Expandable list of recent photos: groups is a list of FileEntry lists, and each child row shows
 * three of a group's photos as square cells. Every group expands as soon as its header is drawn.
 * Clicking a cell reports its path and flat index to the GridAdapter listener and opens a
 * ViewerFragment over all recent photos from RecentManager. The pinned-header callbacks do nothing
 * here.
 */
package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.d.recent.RecentManager;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.widget.PinnedHeaderAdapter;
import com.jalmebex.ui.gallery.ScreenInsets;
import com.jalmebex.ui.gallery.ViewerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecentPhotoTipsAdapter extends BaseExpandableListAdapter implements View.OnClickListener, PinnedHeaderAdapter {
    /**
     * Month name resources in calendar order, index 0 for January.
     */
    private static int monthNames[] = {
            R.string.month_January,
            R.string.month_February,
            R.string.month_March,
            R.string.month_April,
            R.string.month_May,
            R.string.month_June,
            R.string.month_July,
            R.string.month_August,
            R.string.month_September,
            R.string.month_October,
            R.string.month_November,
            R.string.month_December
    };

    Context context;
    /**
     * Each element is a List of FileEntry or null; getGroups returns this list itself, not a copy.
     */
    ArrayList groups;
    private GridAdapter listener;
    /**
     * Used for thumbnails and set as each cell's load handler; when null, cells are still bound
     * and clickable but nothing is loaded.
     */
    private ThumbnailLoader loader;

    public RecentPhotoTipsAdapter(Context context, ThumbnailLoader loader) {
        this.context = context;
        this.groups = new ArrayList();
        this.loader = loader;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItems(groupPosition);
    }

    public ArrayList getGroups() {
        return groups;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position) {

    }

    @Override
    public void onPinnedHeaderDrag(View headerView, float ty, float tx) {

    }


    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Rows per group are the group size divided by three, rounded up: 7 photos give 2 + 1 = 3
     * rows, 6 give 2, and a null group gives 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups != null && groups.get(groupPosition) != null ?
                ((List) groups.get(groupPosition)).size() / 3 + (((List) groups.get(groupPosition)).size() % 3 > 0 ? 1 : 0) : 0;
    }

    /**
     * Returns a 1-based position across all groups: the sizes of earlier groups plus childPosition
     * + 1, where childPosition indexes the group's photos, not its rows. With group sizes 4 and 5,
     * group 1 photo 2 gives 4 + 3 = 7. It returns 0 with no groups or when groupPosition is past
     * the end, and null earlier groups count as empty.
     */
    public int getFlatIndex(int groupPosition, int childPosition) {
        int index = 0;
        if (getGroupCount() != 0 && groupPosition < groups.size()) {
            for (int i = 0; i <= groupPosition - 1; i++) {
                List list = (List) groups.get(i);
                index += list == null ? 0 : list.size();
            }
            index += childPosition + 1;
        }
        return index;
    }

    public List getGroupItems(int groupPosition) {
        return groups != null && groupPosition < getGroupCount() ? (List) groups.get(groupPosition) : null;
    }

    /**
     * Null when the group is missing or childPosition is past its end; getChildView checks for
     * null before binding a cell.
     */
    public FileEntry getChildItem(int groupPosition, int childPosition) {
        List items = getGroupItems(groupPosition);
        return items != null && childPosition < items.size() ? (FileEntry) items.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs group and child into one id, e.g. group 2, child 5 gives 200005; the ids stay
        // distinct while childPosition is below 100000, and the long multiplier keeps large group
        // numbers from overflowing int.
        return groupPosition * 100000L + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Calls expandGroup on the parent each time a header is drawn, so the parent must be an
     * ExpandableListView and a group is expanded again whenever its header shows. Group 0 shows
     * the half-line tip and every later group the full-line tip.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ((ExpandableListView) parent).expandGroup(groupPosition);
        // A passed-in view is reused only if it carries a tag; otherwise the header layout is
        // inflated again.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_group_title_layout, null);
        }
        TextView day = (TextView) view.findViewById(R.id.day);
        TextView tips = (TextView) view.findViewById(R.id.recent_photo_tips_full_line);
        TextView tips2 = (TextView) view.findViewById(R.id.recent_photo_tips_half_line);
        if (groups.size() > 0 && groups.get(groupPosition) != null) {
            // Empty or null groups leave both tip views as the reused view had them.
            if (((List) groups.get(groupPosition)).size() > 0) {
                if (groupPosition == 0) {
                    tips.setVisibility(View.GONE);
                    tips2.setVisibility(View.VISIBLE);
                } else {
                    tips.setVisibility(View.VISIBLE);
                    tips2.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        PhotoRowHolder holder = null;
        // Index of this row's first photo in the group: row 2 starts at photo 6 and covers photos
        // 6, 7 and 8.
        int col = childPosition * 3;
        if (view != null && view.getTag() != null && view.getTag() instanceof PhotoRowHolder) {
            holder = (PhotoRowHolder) view.getTag();
        } else {
            view = LinearLayout.inflate(context, R.layout.recent_photo_tips_item, null);
            holder = new PhotoRowHolder(this, view);
            view.setTag(holder);
        }
        holder.date.setText("today");

        // Each cell keeps a CellHolder tag with its file and flat index, reused across binds;
        // onClick reads it back.
        CellHolder cellHolder = (CellHolder) holder.image1.getTag();
        if (cellHolder == null) {
            cellHolder = new CellHolder();
        }
        FileEntry entry1 = getChildItem(groupPosition, col);
        if (entry1 != null) {
            cellHolder.item = entry1;
            cellHolder.flatIndex = getFlatIndex(groupPosition, col);
            holder.image1.setTag(cellHolder);
            holder.image1.setFileItem(entry1);
            if (loader != null) {
                holder.image1.setLoadPhotos(loader);
                loader.loadThumbnail(entry1, holder.image1);
            }
            holder.image1.setOnClickListener(this);
        }

        int groupSize = getGroupSize(groupPosition);
        // The second and third cells are shown only when the group has a photo at that index, so
        // the last row of 7 photos (row 2, col 6) shows one cell; hidden cells lose their tag,
        // which makes onClick ignore them.
        if (col + 1 < groupSize) {
            holder.image2.setVisibility(View.VISIBLE);
            cellHolder = (CellHolder) holder.image2.getTag();
            if (cellHolder == null) {
                cellHolder = new CellHolder();
            }
            FileEntry entry2 = getChildItem(groupPosition, col + 1);
            if (entry2 != null) {
                cellHolder.item = entry2;
                cellHolder.flatIndex = getFlatIndex(groupPosition, col + 1);
                holder.image2.setTag(cellHolder);
                holder.image2.setFileItem(entry2);
                if (loader != null) {
                    holder.image2.setLoadPhotos(loader);
                    loader.loadThumbnail(entry2, holder.image2);
                }
                holder.image2.setOnClickListener(this);
            }
        } else {
            holder.image2.setVisibility(View.GONE);
            holder.image2.setTag(null);
        }

        if (col + 2 < groupSize) {
            holder.image3.setVisibility(View.VISIBLE);
            cellHolder = (CellHolder) holder.image3.getTag();
            if (cellHolder == null) {
                cellHolder = new CellHolder();
            }
            FileEntry entry3 = getChildItem(groupPosition, col + 2);
            if (entry3 != null) {
                cellHolder.item = entry3;
                cellHolder.flatIndex = getFlatIndex(groupPosition, col + 2);
                holder.image3.setTag(cellHolder);
                holder.image3.setFileItem(entry3);
                if (loader != null) {
                    holder.image3.setLoadPhotos(loader);
                    loader.loadThumbnail(entry3, holder.image3);
                }
                holder.image3.setOnClickListener(this);
            }
        } else {
            holder.image3.setVisibility(View.GONE);
            holder.image3.setTag(null);
        }
        return view;
    }

    private int getGroupSize(int groupPosition) {
        List items = getGroupItems(groupPosition);
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; clicks come through the listener set on each cell instead.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only cells carrying a CellHolder tag react; the listener is told before the viewer
        // opens, and the viewer opens even with no listener.
        if (v.getTag() instanceof CellHolder) {
            CellHolder cellHolder = (CellHolder) v.getTag();
            if (cellHolder != null && cellHolder.item != null) {
                if (listener != null) {
                    listener.onPhotoSelected(cellHolder.item.getPath(), cellHolder.flatIndex);
                }
                openViewer(Uri.fromFile(new File(cellHolder.item.getPath())), "image/*", false);
            }
        }
    }

    /**
     * Three columns share the screen width minus 50.5dp, with integer division: on a 1080px screen
     * where 50.5dp is 151px, (1080 - 151) / 3 = 309px.
     */
    public static int getColumnWidth(Context context) {
        return (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 50.5f)) / 3;
    }

    /**
     * Builds square params of the given side with the same margin on all four sides; a null image
     * is ignored.
     */
    void setThumbnailLayout(ImageView image, int widthAndHeight, int margin) {
        if (image != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    widthAndHeight, widthAndHeight);
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin;
            image.setLayoutParams(layoutParams);
        }
    }

    /**
     * Context must be a ScreenInsets, since it is cast to create and show the fragment; the
     * clicked file goes in as the intent data, while the viewer's folders come from
     * RecentManager's recent photos.
     */
    public void openViewer(Uri uri, String mimeType, boolean asSlideShow) {
        Intent vIntent = new Intent();
        vIntent.setDataAndType(uri, mimeType);
        if (asSlideShow) {
            vIntent.putExtra("QuickPic.slide_show", true);
        }
        ViewerFragment fullFragment = (ViewerFragment) ((ScreenInsets) context).newFragment(ViewerFragment.class, vIntent);
        fullFragment.setFolders(RecentManager.getInstance().getPhotosAsFolder());
        ((ScreenInsets) context).showFragment(fullFragment, null);
    }

    public void setListener(GridAdapter listener) {
        this.listener = listener;
    }
}
