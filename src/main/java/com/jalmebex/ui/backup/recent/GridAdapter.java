/*
 * Feeds the panel's four-column grid of recent photos and shows at most the first twelve items of
 * a RecentList. Each cell is built in code as a square thumbnail plus a dark overlay, and the
 * overlay is visible only on the last cell. Thumbnail loading goes to a ThumbnailLoader2 that the
 * owner sets. A tap on the last cell goes to the listener's onSelect. A tap on any other cell goes
 * to onSelectItems with the full group list and the cell's index. Both taps are reported with the
 * group's total item count.
 */
package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.d.recent.RecentList;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.widget.ImageViewWrap;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.quickpic.report.RecentPhotosReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Holds the screen width in pixels, not one column's width; getView derives the cell size from
	 * it.
	 */
	private int columnWidth = 0;
	/**
	 * A copy of at most twelve entries of the group. It stays null until setGroup runs, and while
	 * it is null getCount returns 0.
	 */
	private List items;
	private RecentList group;
	
	/**
	 * Package-visible so that GridPhotoLoadCallback can read it at call time.
	 */
	ThumbnailLoader2 photoLoadCallback;
	
	private GridItemListener itemClickListener;
	
	public GridAdapter(Context context) {
		this.context = context;
		columnWidth = DensityUtils.getScreenWidth(context);
	}
	
	/**
	 * group must not be null, because its items are read directly. The list shown is rebuilt from
	 * scratch on every call.
	 */
	public void setGroup(RecentList group) {
		this.group = group;
		this.items = limitItems(this.group.getItems());
		notifyDataSetChanged();
	}
	
	public List getItems() {
		return items;
	}
	
	public void setPhotoLoadCallback(ThumbnailLoader2 photoLoadCallback) {
		this.photoLoadCallback = photoLoadCallback;
	}

	public void setItemClickListener(GridItemListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public int getCount() {
		return items == null? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
        // A recycled cell carries its holder as its tag, which was set when the cell was first
        // built below.
        if (convertView != null) {
            holder = (GridItemHolder) convertView.getTag();
        } else {
        	holder = new GridItemHolder();
        	RelativeLayout layout = new RelativeLayout(context);
        	holder.container = layout;
        	
        	// Subtracts three 2 dp gaps and 20 dp of padding, then splits the rest into four. At
        	// 1080 px wide and density 3 this gives 1080 - 18 - 60 = 1002, so each cell is 1002 /
        	// 4 = 250 px square.
        	int width = (columnWidth - DensityUtils.dpToPx(context, 2) * 3 - DensityUtils.dpToPx(context, 20));
        	int itemWidth = width/4;
        	
        	holder.thumbnail = new ImageViewWrap(context);
            holder.thumbnail.setLoadPhotos(new GridPhotoLoadCallback(this));
            layout.addView(holder. thumbnail);
			// RelativeLayout gives the child default layout params in addView, so the size can
			// only be set after the view is added.
			holder.thumbnail.getLayoutParams().height = itemWidth;
			holder.thumbnail.getLayoutParams().width = itemWidth;

            holder.overlay = createOverlay();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(holder.overlay, lp);
            holder.container.setTag(holder);
        }
        holder.position = position;
        // This is a reference comparison: the file item is reset only when the recycled cell last
        // showed a different entry.
        if (holder.item != items.get(position)) {
            holder.thumbnail.setFileItem((FileEntry) items.get(position));
            holder.item = (FileEntry) items.get(position);
        }
        // The thumbnail load is requested on every bind, even when the entry has not changed.
        if (photoLoadCallback != null)
            photoLoadCallback.loadThumbnail(holder.item, holder.thumbnail);
        // The overlay is set on every bind because a recycled cell may have been the last cell
        // earlier. With 12 items, only position 11 shows it.
        if (position == getCount() - 1) {
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
        }
        return holder.container;
	}

	
	/**
	 * Returns a new list holding the first entries, capped at twelve: 30 items give 12, and 5 give
	 * 5. A null input stays null.
	 */
	private List limitItems(List items) {
		if (items == null) {
			return null;
		}
		
		int count = Math.min(items.size(), 12);
		List list = new ArrayList(12);
		for (int i = 0; i < count; i++) {
			list.add(items.get(i));
		}
		return list;
	}
	
	private View createOverlay() {
		ImageView overlay = new ImageView(context);
		// Alpha 178 out of 255 makes the black roughly 70% opaque behind the centered icon.
		overlay.setBackgroundColor(Color.argb(178, 0, 0, 0));
		overlay.setImageResource(R.drawable.recent_full_panel_grid_item_overlay);
		overlay.setScaleType(ImageView.ScaleType.CENTER);
		return overlay;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A tap on the last cell records the click action and is reported with index 0 and an
		// empty folder name, whatever item the cell shows.
		if (position == getCount() - 1) {
			RecentPhotosReport.setLastClickAction((byte) 3);
			RecentPhotosReport.report((byte) 2, (byte) 4, (byte) 15,
					getGroupCount(), (byte) 0, 0, "",(byte)0, 0);
			// the last cell carries the 'more' overlay

			if (itemClickListener != null) {
				itemClickListener.onSelect(view);
			}
		} else if (view.getTag() instanceof GridItemHolder) {
			GridItemHolder holder = (GridItemHolder) view.getTag();
			if (holder.item != null) {
				RecentPhotosReport.report((byte) 2, (byte) 4, (byte) 14,
						getGroupCount(), (byte) 0, holder.position + 1, SmallPanel.getFolderName(holder.item.folder),(byte)0, 0);
				if (itemClickListener != null) {
					// The full group list is passed here, not the capped copy. holder.position
					// still points to the right entry because the capped list is a prefix of it.
					itemClickListener.onSelectItems(view, group.getItems(), holder.position);
				}
			}
		}
	}

	/**
	 * A photo tapped in the recent-photos list: reported like a grid photo, with its one-based
	 * index and folder name.
	 */
	void onPhotoSelected(String path, int index) {
		// The index is sent unchanged, so the caller supplies the one-based value. The folder is
		// taken from the photo path's parent directory.
		RecentPhotosReport.report((byte) 2, (byte) 4, (byte) 14,
				getGroupCount(), (byte) 0, index, SmallPanel.getFolderName(new File(path).getParent()), (byte) 0, 0);
	}

	/**
	 * Counts the whole group, not just the twelve or fewer items shown. Returns 0 when there is no
	 * group or it is empty.
	 */
	public int getGroupCount() {
		return group != null && !CollectionUtils.isEmpty(group.getItems())
				? group.getItems().size() : 0;
	}
}
