/*
 * onCreate asks the media scanner for a scan (command 3) with this fragment as the Handler
 * callback. When message 11 arrives, handleMessage loads either the folder named by a file uri or
 * the recent photos, both through FolderLoadListener. The loaded RecentList, its entries and its
 * day groups feed the grid through PhotoGridAdapter, and thumbnails come back through
 * ItemUpdateListener. selected holds the entries picked in selection mode, and the removal helpers
 * take entries out of both folder and selected so the two stay in step.
 */
package com.jalmebex.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.d.recent.RecentList;
import com.jalmebex.d.recent.RecentUtils;
import com.jalmebex.share.FolderShareLoader;
import com.jalmebex.share.ShareLoader;
import com.jalmebex.ui.view.ImageNavigationGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The photo grid page: the recent photos, in sections by day, four to a row. A click opens the
 * viewer (or, when the app was started to pick, returns the photo, or crops it first when asked);
 * a long press starts selection.
 */
public class FolderFragment extends ScrollController implements Handler.Callback {

    /**
     * The loaded list; null until the first load completes.
     */
    RecentList folder;
    List groups;
    List entries;
    int groupMode;
    int sortType;
    final HashSet selected = new HashSet();
    /** 0 to view; 1 when the activity was started to pick a picture. */
    int pickMode;
    boolean firstLoad = true;
    String folderTitle;
    ImageNavigationGridView gridView;
    private final PhotoGridAdapter adapter = new PhotoGridAdapter(this);
    private final ItemUpdateListener thumbListener = new ItemUpdateListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.folder_page);
        gridView = (ImageNavigationGridView) findView(R.id.photo_grid);
        String action = activity.getIntent().getAction();
        // ACTION_PICK and ACTION_GET_CONTENT both count as picking.
        pickMode = Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action) ? 1 : 0;
        folderTitle = intent.getStringExtra("title");
        setTitle(folderTitle);
        // The Handler is bound to the thread running onCreate, so scanner replies arrive there in
        // handleMessage.
        QuickApp.mediaScanner.sendCommand(3, null, new Handler(this));
    }

    /**
     * Once the folders are scanned (message 11), the folder the intent names (a file URI) is
     * loaded, else the recent photos.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 11 && "file".equals(intent.getScheme())) {
            // A file-scheme intent is loaded at once, on this thread, from its path.
            new FolderLoadListener(this).onResult(new FolderShareLoader(intent.getData().getPath()).loadFolder());
        } else if (msg.what == 11) {
            // Otherwise the recent photos load asynchronously; either way FolderLoadListener
            // receives the result.
            new ShareLoader(activity).loadRecentAsync(new FolderLoadListener(this));
        }
        // Every message is reported as handled, including the ones ignored here.
        return true;
    }

    /** Selection mode on or off; leaving it clears the selection. */
    void setEditing(boolean editing) {
        if (!editing) {
            selected.clear();
        }
        gridView.setMultiSelect(editing);
    }

    /** After an action on files: those no longer on disk leave the page. */
    void updateEntries(HashSet files) {
        Iterator it = files.iterator();
        while (it.hasNext()) {
            FileEntry entry = (FileEntry) it.next();
            // Null entries are skipped. Sections are not rebuilt here; refreshGroups does that.
            if (entry != null && !new File(entry.getPath()).exists()) {
                folder.remove(entry);
                selected.remove(entry);
            }
        }
    }

    /** Rebuilds the day sections from the entries and shows them. */
    void refreshGroups() {
        entries = folder.files;
        groups = RecentUtils.groupByDate(folder.getItems());
        updateView(0);
    }

    void endAction() {
        selected.clear();
        gridView.clearTiles();
    }

    void removeEntries(ArrayList removed) {
        // Removed from both lists so the selection never points at an entry that left the page;
        // the sections are then rebuilt.
        folder.removeAll(removed);
        selected.removeAll(removed);
        refreshGroups();
    }

    void onDeleteFailed(String name) {
        Toast.makeText(activity, activity.getString(R.string.delete_failed, name), Toast.LENGTH_SHORT).show();
    }

    /** Hands the current sections to the grid and scrolls to the item at index. */
    void updateView(int index) {
        // Four square cells across: a screen 1080 pixels wide gives 270 by 270.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        gridView.setFolder(folder);
        gridView.setData(adapter, size, size);
        // Skips scrolling when the index is past the adapter's items, such as index 0 on an empty
        // grid.
        if (index < adapter.getCount()) {
            gridView.ensureVisible(index);
        }
    }

    void showEmptyMessage(String text) {
        gridView.setEmptyText(text);
    }

    /** The number of photos on the page, as the recent-photos report counts them. */
    int getReportSource() {
        // 0 before the first load sets entries.
        return entries == null ? 0 : entries.size();
    }

    void loadThumbnail(FileEntry entry) {
        QuickApp.thumbLoader.load(entry, false, thumbListener);
    }

    /** Returns the picked item to the app that asked for it. */
    void openItem(Uri uri, RectF src) {
        // The given rect is not used; the result is the uri itself, and the activity then closes.
        activity.setResult(Activity.RESULT_OK, new Intent(null, uri));
        activity.finish();
    }

    /** The crop screen's result (request 2) goes back to the app that asked. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests, or a cancelled crop, leave the activity open.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    void updateSelectionTitle() {
        // While selecting, the title is just the count, such as "3".
        setTitle(String.valueOf(selected.size()));
    }

    /** The item's cell on the grid, or null while it is not laid out. */
    RectF getItemRect(int index) {
        RectF rect = new RectF();
        // getItemBounds fills rect and reports whether the cell is laid out.
        return gridView.getItemBounds(index, rect) ? rect : null;
    }
}
