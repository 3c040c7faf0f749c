/*
 * Holds the folder grid: it inflates the layout, binds a CloudGalleryFolderAdapter and exposes the
 * folder data, padding, listeners and background. The adapter and ThumbnailLoadTask reach into its
 * package fields. The adapter's constructor sets displayMode and both loaders, and each task reads
 * folderGrid, context and handler to find and fill a cell. updateFolders throttles redraws with
 * lastRefreshTime and handler message 2, and each task posts message 1 to the same handler when
 * its load ends.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.image.ImageLoader;
import com.cmcm.cloud.manager.FolderGroup;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.io.File;
import java.util.List;

public class CloudGalleryFolderView {
    private View folderView;
    private RelativeLayout galleryLayout;
    GridView folderGrid;
    private CloudGalleryFolderAdapter folderAdapter;
    Context context;

    private AdapterView.OnItemClickListener itemClickListener;
    int displayMode;
    ImageLoader thumbLoader;
    ImageLoader fallbackLoader;
    /**
     * Time of the last notifyDataSetChanged in updateFolders; because it starts at zero, the first
     * update redraws at once.
     */
    private long lastRefreshTime = 0;

    Handler handler;

    public CloudGalleryFolderView(Context context, List list) {
        // The handler exists even when context is null. In that case no views or adapter are
        // built, and updateFolders does nothing.
        handler = new GalleryFolderHandler(this);
        this.context = context;
        if (this.context != null) {
            initViews(list);
        }
    }

    public RelativeLayout getGalleryLayout() {
        return galleryLayout;
    }

    private void initViews(List list) {

        folderView = LayoutInflater.from(context).inflate(R.layout.photostrim_tag_gallery_folder_view, null);
        galleryLayout = (RelativeLayout) folderView.findViewById(R.id.cloud_gallery_layout);
        folderGrid = (GridView) folderView.findViewById(R.id.cloud_gallery_folder);
        // The adapter constructor also sets displayMode and both loaders on this view, so they are
        // ready before the grid asks for cells.
        folderAdapter = new CloudGalleryFolderAdapter(this, list, context);
        folderGrid.setAdapter(folderAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
        if (folderGrid != null) {
            folderGrid.setOnItemClickListener(onItemClickListener);
        }
    }

    public void updateFolders(List list) {

        if (folderAdapter != null) {
            // A null list keeps the current folders but still goes through the redraw check below.
            if (list != null) {
                folderAdapter.setFolders(list);
            }

            // The folder list is swapped on every call, but the grid redraws at most once per 2000
            // ms. For example, a refresh at t=0 is followed by a call at t=1500 that only stores
            // the list, and the grid redraws it at t=3500 through the handler's message 2.
            if (System.currentTimeMillis() - lastRefreshTime > 2000L) {
                folderAdapter.notifyDataSetChanged();
                lastRefreshTime = System.currentTimeMillis();
            } else if (!handler.hasMessages(2)) {
                handler.sendEmptyMessageDelayed(2, 2000L);
            }
        }

    }

    public FolderGroup getFolderItem(int index) {


        // Returns null when there is no adapter or when the index is at or past the end of the
        // folder list.
        return folderAdapter != null ? (FolderGroup) folderAdapter.getItem(index) : null;
    }

    public List getFolderPaths(int position) {

        List folders;
        if (folderAdapter != null && (folders = folderAdapter.getFolders()) != null && folders.size() > position) {
            return ((FolderGroup) folders.get(position)).getPaths();
        }
        return null;
    }

    public void setPaddingTop(int padding) {
        int left = folderGrid.getPaddingLeft();
        int right = folderGrid.getPaddingRight();
        int bottom = folderGrid.getPaddingBottom();
        folderGrid.setPadding(left, padding, right, bottom);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {

        folderGrid.setOnScrollListener(onScrollListener);
    }

    /**
     * Picks the path used to load a folder thumbnail. ThumbnailLoadTask switches to a cloud
     * request when this returns null, which happens for a null item or when the chosen accessor
     * returns null.
     */
    String resolveThumbPath(CloudMediaItem item) {
        String thumbPath = null;

        if (item == null) {
        } else
            switch (displayMode) {
                case 2:
                case 4:
                case 5:
                    // Prefer the local file; fall back when it is missing or empty
                    thumbPath = item.getLocalFilePath();
                    File thumbFile = new File(thumbPath);
                    // In mode 5, a local file that exists and holds 2048 bytes is used; a missing
                    // or zero-length file switches to the item's extra info.
                    if (!thumbFile.exists() || thumbFile.length() == 0) {
                        thumbPath = item.getExtraInfo();
                    }
                    break;
                default:
                    thumbPath = item.getExtraInfo();
                    break;
            }


        return thumbPath;
    }

    public void setBackgroundColor(int color) {
        galleryLayout.setBackgroundColor(color);

    }
}
