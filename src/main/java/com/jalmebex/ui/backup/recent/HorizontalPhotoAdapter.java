/*
 * Adapter for a horizontal row of recent photos. Each cell is an ImageViewWrap sized by how many
 * photos there are, tagged with its file and filled through a shared CachedThumbnailLoader, which
 * paints cached bitmaps or placeholders and loads the rest. startViewer opens the viewer fragment
 * over a folder built from a given list, and createCallback lets a visibility listener toggle the
 * enabled flag.
 */
package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.d.recent.RecentUtils;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.widget.ImageViewWrap;
import com.jalmebex.ui.gallery.ScreenInsets;
import com.jalmebex.ui.gallery.ViewerFragment;
import com.jalmebex.ui.view.VisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPhotoAdapter extends BaseAdapter {
    /**
     * Backing list, returned itself by getItems; getCount and getView read it directly.
     */
    private List<FileEntry> items = new ArrayList<FileEntry>();

    private Context context;
    /**
     * One loader for all cells, so its per-view future map can cancel a reused cell's older load.
     */
    private CachedThumbnailLoader loader;
    private boolean enabled = true;

    public HorizontalPhotoAdapter(Context context) {
        super();
        this.context = context;
        this.loader = new CachedThumbnailLoader();
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorizontalPhotoHolder holder = null;
        // A new row inflates the item layout and keeps its holder in the row's tag; a recycled row
        // reuses that holder and its ImageViewWrap.
        if (convertView == null) {
            holder = new HorizontalPhotoHolder(this);
            convertView = LinearLayout.inflate(context, R.layout.recent_photo_tips_horizontal_item, null);
            holder.image = (ImageViewWrap) convertView.findViewById(R.id.img_list_item);
            convertView.setTag(holder);
        } else {
            holder = (HorizontalPhotoHolder) convertView.getTag();
        }
        setGridLayout(holder.image, position);
        // The image's PhotoTag is reused and updated to the current file;
        // CachedBitmapApplyRunnable compares it to drop loads started for the row's previous file.
        PhotoTag photoTag = (PhotoTag) holder.image.getTag();
        if (photoTag == null) {
            photoTag = new PhotoTag();
        }
        if (items != null && items.size() > position) {
            photoTag.photo = items.get(position);
            photoTag.position = position;
        }
        holder.image.setTag(photoTag);
        FileEntry entry = items.get(position);
        holder.image.setFileItem(entry);
        holder.image.setLoadPhotos(loader);
        loader.loadThumbnail(entry, holder.image);
        return convertView;
    }

    /**
     * Sizes are chosen by list size. One photo gets a 124dp square with no margins and a
     * transparent background; two get 124dp with a 17dp right margin; three get 106dp; four get
     * 84dp, each with a 1dp right margin. Any other count does the same as four and also gives
     * position 0 a 1dp left margin. The gray list background is painted first, and only the
     * single-photo case replaces it.
     */
    private void setGridLayout(ImageView thumbnail1, int position) {
        if (items != null) {
            thumbnail1.setBackgroundColor(context.getResources().getColor(R.color.list_image_bkg_gray));
            switch (items.size()) {
                case 1:
                    applyLayout(thumbnail1, DensityUtils.dpToPx(context, 124), DensityUtils.dpToPx(context, 124), 0, 0, 0, 0);
                    thumbnail1.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    break;
                case 2:
                    applyLayout(thumbnail1, DensityUtils.dpToPx(context, 124), DensityUtils.dpToPx(context, 124), 0, 0, 17, 0);
                    break;
                case 3:
                    applyLayout(thumbnail1, DensityUtils.dpToPx(context, 106), DensityUtils.dpToPx(context, 106), 0, 0, 1, 0);
                    break;
                case 4:
                    applyLayout(thumbnail1, DensityUtils.dpToPx(context, 84), DensityUtils.dpToPx(context, 84), 0, 0, 1, 0);
                    break;
                default:
                    applyLayout(thumbnail1, DensityUtils.dpToPx(context, 84), DensityUtils.dpToPx(context, 84), 0, 0, 1, 0);
                    if (position == 0) {
                        applyLayout(thumbnail1, DensityUtils.dpToPx(context, 84), DensityUtils.dpToPx(context, 84), 0, 0, 1, 1);
                    }
                    break;
            }
        }
    }

    /**
     * Static, so callers need no adapter; context must be a ScreenInsets, since it is cast to
     * create and show the ViewerFragment, whose folders come from RecentUtils.buildFolder over the
     * given list.
     */
    public static void startViewer(Context context, List items, Uri uri, String mimeType, boolean asSlideShow) {
        Intent vIntent = new Intent();
        vIntent.setDataAndType(uri, mimeType);
        if (asSlideShow) {
            vIntent.putExtra("QuickPic.slide_show", true);
        }
        ScreenInsets activity = (ScreenInsets) context;
        ViewerFragment fragment = (ViewerFragment) activity.newFragment(ViewerFragment.class, vIntent);
        fragment.setFolders(RecentUtils.buildFolder(items));
        activity.showFragment(fragment, null);
    }

    /**
     * Width and height arrive already in pixels, while the four margins are dp and converted here;
     * the argument order is top, bottom, right, left.
     */
    private void applyLayout(ImageView view, int width, int height, int top, int bottom, int right, int left) {
        if (view != null && context != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = DensityUtils.dpToPx(context, top);
            params.bottomMargin = DensityUtils.dpToPx(context, bottom);
            params.rightMargin = DensityUtils.dpToPx(context, right);
            params.leftMargin = DensityUtils.dpToPx(context, left);
            view.setLayoutParams(params);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<FileEntry> getItems() {
        return items;
    }

    public VisibilityListener createCallback() {
        return new HorizontalAdapterCallback(this);
    }
}
