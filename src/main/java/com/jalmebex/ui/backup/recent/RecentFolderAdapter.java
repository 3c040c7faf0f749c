/*
 * List adapter for recent folders: each row shows an app icon and title through AppIconLoader, the
 * folder's entry count and up to three sample thumbnails. Sample loads go from fillThumbnails to
 * the ThumbnailLoader2 listener, and ForwardingLoadListener, given to each sample through
 * setLoadPhotos, relays to that same listener. The ThumbnailLoader from setLoader is passed to the
 * icon loader and must be set for samples to be filled.
 */
package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.share.FolderGroup;
import com.jalmebex.ui.backup.foldermap.AppIconLoader;
import com.jalmebex.ui.backup.widget.ImageViewWrap;

import java.util.Iterator;
import java.util.List;

class RecentFolderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Expected to hold FolderGroup objects; getView casts each element.
     */
    private List items;
    private ThumbnailLoader loader;
    private ThumbnailCallback2 loadListener = new ForwardingLoadListener(this);
    ThumbnailLoader2 listener;

    public RecentFolderAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ThumbnailLoader2 listener) {
        this.listener = listener;
    }

    public void setLoader(ThumbnailLoader loader) {
        this.loader = loader;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
        FolderViewHolder holder = null;

        // A recycled row keeps its holder in the tag, so views are looked up and listeners
        // installed only once per inflated row.
        if (convertView != null) {
            holder = (FolderViewHolder) convertView.getTag();
        } else {
            holder = new FolderViewHolder();
            holder.container = LayoutInflater.from(context).inflate(R.layout.recent_full_panel_list_item, parent, false);
            holder.thumbnail = (ImageView) holder.container.findViewById(R.id.iv_head);
            holder.samples[2] = (ImageViewWrap) holder.container.findViewById(R.id.iv_sample_one);
            holder.samples[1] = (ImageViewWrap) holder.container.findViewById(R.id.iv_sample_two);
            holder.samples[0] = (ImageViewWrap) holder.container.findViewById(R.id.iv_sample_three);
            holder.title = (TextView) holder.container.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) holder.container.findViewById(R.id.tv_sub_title);
            holder.divider = holder.container.findViewById(R.id.divider);
            holder.container.setTag(holder);

            holder.samples[0].setLoadPhotos(loadListener);
            holder.samples[1].setLoadPhotos(loadListener);
            holder.samples[2].setLoadPhotos(loadListener);
        }

        FolderGroup group = (FolderGroup) items.get(position);
        holder.data = group;
        AppIconLoader.getInstance().showIcon(holder.thumbnail, holder.title, group.path, 2, group.label, loader);
        // The subtitle is the number of entries in the group, as plain digits.
        holder.subtitle.setText(String.valueOf(group.entries.size()));
        // Samples are filled only once setLoader has supplied a loader.
        if (loader != null) {
            fillThumbnails(holder.samples, group.entries);
        }
        return holder.container;
    }

    // Fills the sample slots from the end; leading slots without a file are hidden.
    private void fillThumbnails(ImageViewWrap[] ivSamples, List files) {
        // With three slots and one file, blankSize is 1 and offset becomes -1 + 2 = 1, so slots 0
        // and 1 are hidden and the file lands in slot 2, which getView bound to the first sample
        // view; with no files all three are hidden and the loop stops at once.
        int offset = -1;
        int blankSize = Math.min(ivSamples.length, files.size());
        offset += ivSamples.length - blankSize;
        for (int i = 0; i <= offset; i++) {
            ivSamples[i].setVisibility(View.INVISIBLE);
        }
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            offset++;
            // Stops after the last slot, so files beyond three are ignored.
            if (offset >= ivSamples.length) {
                break;
            }
            FileEntry entry = (FileEntry) iterator.next();
            ImageViewWrap ivSample = ivSamples[offset];
            ivSample.setVisibility(View.VISIBLE);
            ivSample.setFileItem(entry);
            // The view is shown and bound even with no listener; only the bitmap load is skipped.
            if (listener != null) {
                listener.loadThumbnail(entry, ivSample);
            }
        }
    }

}
