/*
 * Adapter showing FileEntry thumbnails as fixed 106dp square tiles. Views are recycled through a
 * ViewHolder kept in each row's tag. One CachedThumbnailLoader per adapter is shared by all tiles
 * and loads their images.
 */
package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.widget.ImageViewWrap;

import java.util.ArrayList;
import java.util.List;

class ImageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor overwrites this initial list. getCount and getItem handle a null list.
     */
    private List items = new ArrayList();
    private CachedThumbnailLoader imageLoader;

    public ImageListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.imageLoader = new CachedThumbnailLoader();
    }

    @Override
    public int getCount() {
        return this.items == null?0:this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items != null?this.items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder(this);
            convertView = LinearLayout.inflate(this.context, R.layout.recent_auto_small_panel_item, (ViewGroup)null);
            holder.preview = convertView.findViewById(R.id.iv_preview);
            holder.image = (ImageViewWrap)convertView.findViewById(R.id.img_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.image.setBackgroundColor(this.context.getResources().getColor(R.color.list_image_bkg_gray));
        // Width and height both come from 106dp, so every tile is square regardless of the image.
        int width = DensityUtils.dpToPx(this.context, 106.0F);
        int height = DensityUtils.dpToPx(this.context, 106.0F);
        byte topMargin = 1;
        byte bottomMargin = 1;
        byte rightMargin;
        // Each tile gets 1dp on every side, except that the first has no left margin and the last
        // has no right margin. Example: with three items, position 0 gets left 0 and right 1, and
        // position 2 gets left 1 and right 0. A single item gets 0 on both sides.
        if(position == this.items.size() - 1) {
            rightMargin = 0;
        } else {
            rightMargin = 1;
        }

        byte leftMargin;
        if(position == 0) {
            leftMargin = 0;
        } else {
            leftMargin = 1;
        }

        this.applyLayout(holder.image, width, height, topMargin, bottomMargin, rightMargin, leftMargin);
        // A recycled view keeps its PhotoTag, which is updated in place with the current entry and
        // position rather than replaced.
        PhotoTag existingTag = (PhotoTag)holder.image.getTag();
        PhotoTag tag = existingTag;
        if(existingTag == null) {
            tag = new PhotoTag();
        }

        if(this.items != null && this.items.size() > position) {
            tag.photo = (FileEntry)this.items.get(position);
            tag.position = position;
        }

        holder.preview.setVisibility(0);
        holder.image.setTag(tag);
        FileEntry entry = (FileEntry)this.items.get(position);
        holder.image.setFileItem(entry);
        // The loader is attached to the view before loadThumbnail is called for the same entry.
        holder.image.setLoadPhotos(this.imageLoader);
        this.imageLoader.loadThumbnail(entry, holder.image);
        return convertView;
    }

    /**
     * Converts the dp margins to pixels and replaces the view's layout params on each call; it is
     * skipped when the view or context is null.
     */
    private void applyLayout(ImageView view, int width, int height, int top, int bottom, int right, int left) {
        if(view != null && this.context != null) {
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, height);
            params.topMargin = DensityUtils.dpToPx(this.context, top);
            params.bottomMargin = DensityUtils.dpToPx(this.context, bottom);
            params.rightMargin = DensityUtils.dpToPx(this.context, right);
            params.leftMargin = DensityUtils.dpToPx(this.context, left);
            view.setLayoutParams(params);
        }
    }
}
