/*
 * Feeds an ImageGridView as its ItemAdapter. getCount, bindView and the draw callbacks describe
 * each cell, while onPageChanged and onPageScrolled act on clicks and long clicks. Positions below
 * getTileCount belong to the cloud tile, so every folder lookup subtracts that count. Replies come
 * back through several hooks: scanner messages in handleMessage, thumbnails in onLoaded,
 * cloud-space menu choices in onAction and the recent strip's goto in onSelected. The backup state
 * setters toggle two status lines and the tile's animated arrow.
 */
package com.jalmebex.ui.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.manager.CloudManager;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.cache.LoadCallback;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.d.recent.RecentManager;
import com.jalmebex.share.CloudSpaceMenu;
import com.jalmebex.share.FolderGroup;
import com.jalmebex.share.MenuActionListener;
import com.jalmebex.ui.backup.helper.BackupScheduler;
import com.jalmebex.ui.backup.recent.RecentEntry;
import com.jalmebex.ui.backup.recent.SelectionListener;
import com.jalmebex.ui.backup.recent.SmallPanel;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;
import com.jalmebex.ui.fragment.AlbumFragment;
import com.jalmebex.ui.view.ImageGridView;
import com.jalmebex.ui.view.ItemAdapter;
import com.jalmebex.ui.view.ItemHolder;
import com.jalmebex.util.bitmap.BitmapHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The folders page, the first page of the gallery, and the gallery's shared constants. The grid
 * shows the cloud tile first (unless it was hidden), then the folders of QuickApp.galleryList.
 */
public class UiConstants extends BaseFragment implements ItemAdapter, LoadCallback, Handler.Callback,
        MenuActionListener, SelectionListener {

    /** Recent photos are not shown while this is set. */
    public static boolean recentDisabled;
    /** The backup tip needs at least this many local photos. */
    public static int backupTipThreshold = 50;
    public static final int MIN_CLOUD_ITEM_COUNT = 1;
    public static final int MAX_PICK_COUNT = 500;

    private TextView autoBackupText;
    private TextView backupText;
    private ImageGridView gridView;
    /**
     * Bitmap filtering smooths the photos and icons scaled into area.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * A scratch rect shared by the draw methods. Each sets it to the cell minus its text strip
     * before drawCentered reads it.
     */
    private final RectF area = new RectF();
    /**
     * Set by updateBackupState; it drives the arrow animation in drawSelection.
     */
    private boolean backupRunning;
    /**
     * Created by a long click on the tile; onAction's ids 2 and 3 use it, so they assume that menu
     * was opened first.
     */
    private CloudSpaceMenu cloudSpaceMenu;

    /**
     * A time in seconds since the epoch as the locale's date, e.g. 1500000000 gives 14/07/2017.
     */
    public static String formatTime(int secs) {
        // The seconds are widened to long before the multiply, so large values do not overflow
        // int.
        return DateFormat.getDateFormat(QuickApp.getAppContext()).format(new Date(secs * 1000L));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.folders_page);
        autoBackupText = (TextView) findView(R.id.auto_backup_state);
        backupText = (TextView) findView(R.id.backup_state);
        setTitle(getString(R.string.main_title_name));
        CloudInfoManager.getInstance().initialize();
        gridView = (ImageGridView) findView(R.id.gridview);
        gridView.setTextMode(ImageGridView.defaultMode);
        // Square cells of the app-wide item size.
        gridView.setAdapter(this, QuickApp.gridMetrics.itemSize, QuickApp.gridMetrics.itemSize);
        new RecentEntry(activity, this);
        // The grid and its adapter are set before the first scan reply can reach handleMessage.
        reload();
    }

    /**
     * While the page shows, the engine's scan broadcasts bring its grid up to date.
     */
    @Override
    public void onResume() {
        // Paired with onPause, so the receiver is registered only while the page is in front.
        BackupScheduler.getInstance().registerScanReceiver(gridView);
    }

    @Override
    public void onPause() {
        BackupScheduler.getInstance().unregisterScanReceiver();
    }

    /**
     * The gift entry: invite rewards when logged in, the logged-out entry otherwise (ShareManager).
     */
    @Override
    public boolean onCreateMenu(Menu menu) {
        // Menu.FIRST is the item's id, which onMenuItemSelected matches.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.cmcm_cloud_share_info_activity_title);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            return false;
        }
        ShareManager.openShareEntry(activity, "extra_from_cm_gift");
        return true;
    }

    /**
     * Scans the folders again (media scanner command 3); the grid follows as they come in.
     */
    public void reload() {
        // A new Handler on the calling thread receives the replies in handleMessage.
        QuickApp.mediaScanner.sendCommand(3, null, new Handler(this));
    }

    /**
     * The cells are bound again, e.g. after the cloud space changed; a grown quota gives the cloud
     * tile its count-up (FreeSpaceInfo).
     */
    public void refresh() {
        FreeSpaceInfo.getInstance().refresh();
        gridView.refreshAll();
    }

    /**
     * Scanner messages 11 (finished), 12 (folder loaded), 13 (changed) and 14 (refresh) redraw the
     * grid. Once the scan is finished, the newest run of photos of one folder (within the recent
     * window) shows in the strip when it is newer than the last one shown there.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what >= 11 && msg.what <= 14) {
            gridView.refreshAll();
        }
        // Only the finished-scan message looks at recent photos, and not while recentDisabled is
        // set; 2592000L is passed unchanged to getRecent.
        List recent = msg.what == 11 && !recentDisabled ? RecentManager.getInstance().getRecent(2592000L) : null;
        // The first entry's time must be later than the stored recent-photo time, or no strip
        // appears.
        if (recent != null && !recent.isEmpty()
                && ((FileEntry) recent.get(0)).time > UiPreferences.getInstance().getRecentPhotoTime()) {
            SmallPanel panel = new SmallPanel(activity);
            panel.setListener(this);
            panel.showPhotos(getView(), recent, true);
        }
        return true;
    }

    /**
     * The strip's goto: the photo grid of its folder, titled with the folder's name.
     */
    @Override
    public void onSelected(FolderGroup folder) {
        File dir = new File(folder.path);
        activity.showFragment(FolderFragment.class,
                GalleryActivity.createIntent(null, Uri.fromFile(dir), null).putExtra("title", dir.getName()), null);
    }

    @Override
    public int getCount() {
        // Five folders with the tile shown give 6 cells.
        return QuickApp.galleryList.size() + getTileCount();
    }

    /**
     * 1 while the cloud tile shows on the home page, 0 once it is hidden (UiPreferences).
     */
    private int getTileCount() {
        return UiPreferences.getInstance().isHomeCloudSpaceShow() ? 1 : 0;
    }

    private FolderFile getFolder(int pos) {
        // With the tile shown, position 1 maps to folder 0.
        return QuickApp.galleryList.getItem(pos - getTileCount());
    }

    @Override
    public void preloadRange(int from, int to, int dir) {
        // Starts past the tile, which has no thumbnail, and stops at the last cell: with the tile
        // shown, the range 0 to 8 covers folders 0 to 6. Only folders missing from thumbCache are
        // requested, keyed by their first entry.
        for (int i = Math.max(from, getTileCount()); i < to && i < getCount(); i++) {
            FolderFile folder = getFolder(i);
            if (folder != null && !QuickApp.thumbCache.contains(folder)) {
                QuickApp.thumbLoader.load(folder.getEntryAt(0), false, this);
            }
        }
    }

    /**
     * A thumbnail arrives on a loader thread, keyed by the folder's first entry.
     */
    @Override
    public void onLoaded(Object key, BitmapHolder holder) {
        for (int i = getTileCount(); i < getCount(); i++) {
            FolderFile folder = getFolder(i);
            // Every folder whose first entry matches the key gets the holder.
            if (folder != null && key.equals(folder.getEntryAt(0))) {
                QuickApp.thumbCache.put(folder, holder);
            }
        }
        // postInvalidate rather than invalidate, because this runs off the UI thread.
        gridView.postInvalidate();
    }

    /**
     * Position 0 is the cloud tile (type 1), its texts from CloudInfoManager; the others are
     * folders with their photo count.
     */
    @Override
    public void bindView(int pos, ItemHolder holder) {
        if (pos < getTileCount()) {
            holder.type = 1;
            CloudInfoManager.getInstance().fillViewTexts(holder, 0);
            // The tile's title is the second of the texts that fillViewTexts filled.
            holder.title = holder.texts[1];
            return;
        }
        FolderFile folder = getFolder(pos);
        // A missing folder leaves the holder as it was.
        if (folder == null) {
            return;
        }
        holder.title = folder.getTitle() != null ? folder.getTitle() : folder.getName();
        holder.texts[0] = String.valueOf(folder.getFileCount());
        holder.image = QuickApp.thumbCache.get(folder);
        if (holder.image != null) {
            // The cell takes its own reference on the cached holder.
            holder.image.addRef();
        }
    }

    @Override
    public void drawItem(int pos, Canvas canvas, RectF rect) {
    }

    @Override
    public String getItemTitle(int pos) {
        // The tile has no title text.
        FolderFile folder = pos >= getTileCount() ? getFolder(pos) : null;
        return folder != null ? folder.getName() : null;
    }

    /**
     * The cloud tile's picture above its text: the newest cloud photo when logged in, else a blue
     * (logged in) or grey (logged out) field, with the cloud icon, or the lock while the cloud
     * space is hidden.
     */
    @Override
    public void drawOverlay(Canvas canvas, ItemHolder holder, RectF rect, float textHeight) {
        CloudInfoManager info = CloudInfoManager.getInstance();
        // The picture fills the cell above its text strip.
        area.set(rect.left, rect.top, rect.right, rect.bottom - textHeight);
        boolean enabled = info.isCloudEnabled();
        Bitmap back = enabled ? info.getCurrentThumb() : null;
        if (back == null) {
            // Each side is at least 1 pixel, taken from the full rect rather than area, so an
            // empty rect still asks for a 1 by 1 field.
            int w = Math.max(1, (int) rect.width());
            int h = Math.max(1, (int) rect.height());
            back = enabled ? info.getBlueBitmap(w, h) : info.getGrayBitmap(w, h);
        }
        // A null from those getters draws no background.
        if (back != null) {
            canvas.drawBitmap(back, null, area, paint);
        }
        // The lock replaces the cloud icon while the space is hidden.
        Bitmap icon = CloudSpaceMenu.isCloudSpaceHidden(activity) ? info.getLockerIcon(activity)
                : info.getCloudIcon(activity);
        drawCentered(canvas, icon);
    }

    /**
     * The upload arrow over the cloud icon; it runs through its frames while a backup runs.
     */
    @Override
    public void drawSelection(Canvas canvas, ItemHolder holder, RectF rect, float textHeight) {
        ArrayList frames = CloudInfoManager.getInstance().getArrowFrames(activity);
        if (frames == null || frames.isEmpty()) {
            return;
        }
        area.set(rect.left, rect.top, rect.right, rect.bottom - textHeight);
        // One frame per 150 ms, cycling. With 10 frames, an uptime of 3450 ms gives 3450/150 = 23
        // and frame 3. While idle, frame 0 stays.
        int frame = backupRunning ? (int) (SystemClock.uptimeMillis() / 150 % frames.size()) : 0;
        drawCentered(canvas, (Bitmap) frames.get(frame));
        if (backupRunning) {
            // Schedules the next frame. Once backupRunning turns false, the chain stops after the
            // next draw.
            gridView.postInvalidateDelayed(150);
        }
    }

    private void drawCentered(Canvas canvas, Bitmap bitmap) {
        if (bitmap != null) {
            // Centred on area; a null bitmap draws nothing.
            canvas.drawBitmap(bitmap, area.centerX() - bitmap.getWidth() / 2F,
                    area.centerY() - bitmap.getHeight() / 2F, paint);
        }
    }

    /**
     * The cloud tile opens the cloud screen behind its password gate when logged in, the cloud
     * intro when not; a folder opens its album.
     */
    @Override
    public void onPageChanged(int pos) {
        if (pos < getTileCount()) {
            if (CloudManager.getInstance().isLoggedIn()) {
                // When logged in, the tile goes through the protect-space dialog with 0; when
                // logged out, it opens the share entry.
                PhotoCloudTimeLineActivity.showProtectSpaceDialog(activity, 0);
            } else {
                ShareManager.openShareEntry(activity, "extra_from_cm_cloud");
            }
            return;
        }
        FolderFile folder = getFolder(pos);
        if (folder != null) {
            // The folder's path becomes the file uri that AlbumFragment lists.
            activity.showFragment(AlbumFragment.class,
                    GalleryActivity.createIntent(null, Uri.fromFile(new File(folder.getPath())), null), null);
        }
    }

    /**
     * A long click on the cloud tile opens the cloud-space menu: hide the tile, set or cancel the
     * space's password.
     */
    @Override
    public void onPageScrolled(int pos) {
        if (pos < getTileCount()) {
            // A new menu on each long click; its choices come back through onAction.
            cloudSpaceMenu = new CloudSpaceMenu(activity);
            cloudSpaceMenu.setCallback(this);
            cloudSpaceMenu.showMenu();
        }
    }

    /**
     * 1 hides the tile once confirmed; 2 sets a password, 3 cancels it, as the settings page does.
     */
    @Override
    public void onAction(int actionId) {
        if (actionId == 1) {
            UiPreferences.getInstance().setHomeCloudSpaceShow(false);
            // After hiding, getTileCount returns 0, so every position shifts down by one on the
            // redraw.
            gridView.refreshAll();
        } else if (actionId == 2) {
            cloudSpaceMenu.requestHideCloudSpace();
        } else if (actionId == 3) {
            cloudSpaceMenu.openPasswordSettings();
        }
    }

    @Override
    public void onPageSelected(int start, int end, boolean select) {
    }

    /**
     * 4 running, 6 paused; any other value hides the line.
     */
    public void updateAutoBackupState(int state) {
        // resId 0 tells showState to hide the line.
        showState(autoBackupText, state == 4 ? R.string.auto_backup_running
                : state == 6 ? R.string.auto_backup_paused : 0);
    }

    /**
     * 7 running; any other value hides the line.
     */
    public void updateBackupState(int state) {
        // The arrow animates only while this is true; invalidate redraws the tile either way.
        backupRunning = state == 7;
        showState(backupText, state == 7 ? R.string.backup_running : 0);
        gridView.invalidate();
    }

    /**
     * 4 to 6 are the auto backup's states, 7 and 8 the backup's.
     */
    public void setBackupState(int state) {
        // State 5 goes to the auto-backup line and hides it; state 8 goes to the backup line and
        // stops the arrow.
        if (state < 7) updateAutoBackupState(state); else updateBackupState(state);
    }

    private void showState(TextView text, int resId) {
        // 0 means no text, and GONE removes the line from the layout.
        if (resId == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(resId);
            text.setVisibility(View.VISIBLE);
        }
    }
}
