/*
 * Feeds backup folder entries from an AutoBackupModel into an ItemAdapter-driven view. bindView
 * fills a holder from the model's items, thumbnail cache and selection map. preloadRange asks the
 * app's thumbnail loader for the first entry of each folder not yet cached. Each load reports back
 * through a LoadCallbackAdapter to the current BackupListener, which is also told about page
 * changes. While paused, no preloading happens.
 */
package com.jalmebex.ui.backup.autobackup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.util.bitmap.BitmapHolder;
import com.jalmebex.ui.view.ItemAdapter;
import com.jalmebex.ui.view.ItemHolder;

public class BackupFolderAdapter implements ItemAdapter {

    private Context context;
    private AutoBackupModel model;
    BackupListener listener;
    private boolean paused;
    /**
     * Last direction passed to preloadRange; it is compared with each new direction to decide when
     * to clear pending loads.
     */
    private int scrollDirection;

    public BackupFolderAdapter(Context context, AutoBackupModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.items.size();
    }

    @Override
    public void bindView(int pos, ItemHolder holder) {
        FolderFile folder = (FolderFile) model.items.get(pos);
        int subCount = folder.getSubFolderCount();
        int count = folder.getFileCount();

        // The cached bitmap's reference count is raised because the holder now shares it; a cache
        // miss leaves the image null.
        holder.image = (BitmapHolder) model.thumbnailCache.get(folder);
        if (holder.image != null) {
            holder.image.addRef();
        }
        // A folder of type 2 with no subfolders gets the localized camera title instead of its own
        // name.
        if (subCount == 0 && folder.type == 2) {
            holder.title = context.getString(R.string.camera);
        } else {
            holder.title = folder.getName();
        }
        // The Boolean is unboxed, so selectedPaths must hold an entry for every folder path shown,
        // or a NullPointerException is thrown.
        if (((Boolean)model.selectedPaths.get(folder.getPath()))) {
            holder.state = 2;
        } else {
            holder.state = 0;
        }
        // With zero files, texts[0] is not written and keeps whatever the holder already held.
        if (count > 0) {
            holder.texts[0] = String.valueOf(count);
        }
    }

    @Override
    public String getItemTitle(int pos) {
        return null;
    }

    @Override
    public void drawOverlay(Canvas canvas, ItemHolder holder, RectF rect, float alpha) {

    }

    @Override
    public void drawItem(int i, Canvas canvas, RectF rectF) {

    }

    @Override
    public void drawSelection(Canvas canvas, ItemHolder holder, RectF rect, float alpha) {

    }

    @Override
    public void preloadRange(int from, int to, int dir) {
        if (!paused) {
            // Without a new direction, keep loading in the last known one
            boolean forward = dir != 0 ? dir >= 0 : this.scrollDirection >= 0;
            // Any change of direction, including to 0, drops pending thumbnail loads and stores
            // the new direction.
            if (this.scrollDirection != dir) {
                this.scrollDirection = dir;
                QuickApp.thumbLoader.clear(false);
            }
            // An empty or inverted range gives a size of zero or less, so nothing is loaded.
            int size = (to - from);
            for (int i = 0; i < size; i++) {
                // Walks forward from from, or backward from to - 1; for example, from 10, to 14
                // and a backward direction visit 13, 12, 11, 10.
                FolderFile item = (FolderFile) this.model.items.get(forward ? from + i : (to - 1) - i);
                if (item != null && !this.model.thumbnailCache.contains(item)) {
                    loadThumbnail(item);
                }
            }
        }
    }

    private void loadThumbnail(FolderFile item) {
        // Only the folder's first entry is loaded as its thumbnail; the callback keeps the folder
        // so the listener knows which item it belongs to.
        QuickApp.thumbLoader.load(item.getEntryAt(0), true, new LoadCallbackAdapter(this, item));
    }

    @Override
    public void onPageChanged(int i) {
        if (listener != null) {
            listener.onBackupPageChanged(i);
        }
    }

    @Override
    public void onPageScrolled(int i) {

    }

    @Override
    public void onPageSelected(int p1, int p2, boolean p3) {

    }

    public void setListener(BackupListener listener) {
        this.listener = listener;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
