/*
 * Grid adapter that shows one cell per folder group: its name, its photo count and a thumbnail of
 * its picture. The constructor prepares the owning folder view by setting its display mode and
 * creating both image loaders, which ThumbnailLoadTask later reads through that owner. Each
 * getView tags the cell's image view with the folder picture and starts a new ThumbnailLoadTask,
 * which finds the cell again by that tag once its bitmap is ready.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.image.CacheManager;
import com.jalmebex.ui.backup.image.ImageLoader;
import com.cmcm.cloud.manager.FolderGroup;

import java.util.ArrayList;
import java.util.List;

class CloudGalleryFolderAdapter extends BaseAdapter {
    private List folders;
    private LayoutInflater inflater;
    final CloudGalleryFolderView owner;

    /**
     * Stores the list by reference without notifying the grid;
     * CloudGalleryFolderView.updateFolders decides when the grid redraws.
     */
    public void setFolders(List list) {
        folders = list;
    }

    public List getFolders() {
        return folders;
    }

    public CloudGalleryFolderAdapter(CloudGalleryFolderView owner, List list, Context context) {
        this.owner = owner;
        // Mode 5 makes resolveThumbPath try the picture's local file first.
        owner.displayMode = 5;
        this.owner.thumbLoader = new ImageLoader(CacheManager.getInstance().getThumbCache(), 2);
        this.owner.fallbackLoader = new ImageLoader(CacheManager.getInstance().getFullCache(), 2);
        // A null list becomes an empty one, so the size checks below start from zero items.
        if (list != null) {
            folders = list;
        } else {
            folders = new ArrayList();
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Returns null for an index at or past the end instead of throwing.
        return folders.size() > index ? folders.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CloudGalleryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.photostrim_tag_gallery_folder_item, null);
            holder = new CloudGalleryViewHolder(owner);
            holder.nameView = ((TextView) view.findViewById(R.id.cloud_gallery_name));
            holder.countView = ((TextView) view.findViewById(R.id.cloud_gallery_photo_count));
            holder.imageView = ((ImageView) view.findViewById(R.id.cloud_gallery_image));
            holder.separator = view.findViewById(R.id.cloud_gallery_separate);
            view.setTag(holder);
        } else {
            holder = (CloudGalleryViewHolder) view.getTag();
        }
        // A position at or past the list size leaves the recycled view as it was.
        if (folders.size() <= position) {
        } else {
            holder.nameView.setText(((FolderGroup) folders.get(position)).getName());
            holder.countView.setText(String.valueOf(((FolderGroup) folders.get(position)).getCount()));
            // This tag links the image view to its picture, and ThumbnailLoadTask.applyThumbnail
            // looks the view up by it. A recycled cell that now shows another folder therefore
            // does not get the old bitmap.
            holder.imageView.setTag(((FolderGroup) folders.get(position)).getPicture());
            // Only the last cell shows the separator: with four folders, position 3 shows it and
            // positions 0 to 2 hide it.
            if (position == getCount() - 1) {
                holder.separator.setVisibility(View.VISIBLE);
            } else {
                holder.separator.setVisibility(View.GONE);
            }
            ThumbnailLoadTask loadTask = new ThumbnailLoadTask(owner, ((FolderGroup) folders.get(position)).getPicture());
            loadTask.load();
        }

        return view;
    }
}
