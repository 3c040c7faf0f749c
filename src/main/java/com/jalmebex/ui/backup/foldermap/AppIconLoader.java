/*
 * Finds the icon and display name for a media folder path. The source is either a bundled category
 * drawable or the launcher icon of an installed app that the folder map links to that folder.
 * loadIconAsync wraps the path in a LoadTask and submits it to the shared TaskCache; that task
 * calls loadIcon and passes the outcome to an IconCallback. loadIcon asks AppInfo to classify the
 * path, then resolveDrawable picks the drawable and may rewrite the AppInfo's name. Each lookup is
 * logged through FolderAppIconReport.
 */
package com.jalmebex.ui.backup.foldermap;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.TaskCache;
import com.jalmebex.ui.cloudinfo.FileUtil;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.quickpic.report.FolderAppIconReport;

/**
 * The instance comes from getInstance, which returns the one held by InstanceHolder; the
 * package-private constructor keeps other code from building more.
 */
public class AppIconLoader {
    private TaskCache cache;
    /**
     * Handler bound to the main looper, created once in the constructor.
     */
    Handler handler;

    AppIconLoader() {
        this.cache = TaskCache.getInstance();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static AppIconLoader getInstance() {
        return InstanceHolder.instance;
    }

    public void clearCache() {
        this.cache.clear();
    }

    /**
     * Only starts AppFolderMap's cloud check; nothing is removed in this method.
     */
    public void clearDiskCache() {
        AppFolderMap.getInstance().startCloudCheck();
    }

    /**
     * A null or empty path answers the callback at once on the calling thread with a null AppInfo
     * and icon, and nothing is submitted. Any other path goes to the cache as a LoadTask keyed by
     * that path.
     */
    public void loadIconAsync(String path, int flags, IconCallback callback) {
        if(TextUtils.isEmpty(path)) {
            callback.onIconLoaded(path, (AppInfo)null, (Drawable)null);
        } else {
            this.cache.submit(new LoadTask(this, path, flags, callback));
        }
    }

    /**
     * Runs loadIcon synchronously with flags 0. It returns null both for unknown folders and for
     * known folders whose drawable could not be resolved, because loadIcon drops the AppInfo in
     * that case.
     */
    public AppInfo getAppInfo(String path) {
        return (AppInfo)this.loadIconWithDefault(path).second;
    }

    /**
     * Does nothing when handler is null. Otherwise the handler, both views and the default name go
     * to an IconLoadCallback, which receives the result of the async load.
     */
    public void showIcon(ImageView iconView, TextView labelView, String path, int flags, String defaultName, Handler handler) {
        if(handler != null) {
            getInstance().loadIconAsync(path, flags, new IconLoadCallback(this, handler, iconView, labelView, defaultName));
        }

    }

    /**
     * Returns AppFolderMap's local version number.
     */
    public int getPendingCount() {
        return AppFolderMap.getInstance().getLocalVersion();
    }

    private Pair loadIconWithDefault(String path) {
        return this.loadIcon(path, 0);
    }

    /**
     * Returns (drawable, AppInfo) only when both resolve; every other outcome is (null, null).
     * Example: a path ending in "Screenshots" classifies as a custom Screenshot entry, gets the
     * screenshot drawable and is reported with success true. A folder with a mapped but
     * uninstalled app is reported with success false. A folder with no category and no mapping
     * goes to reportVersion instead.
     */
    Pair loadIcon(String path, int flags) {
        KLog.debug(LogModule.alone, "AppIconLoader loadIcon " + path);
        // The stripped folder is used only in the reports, never for the lookup itself.
        String folder = FileUtil.stripStoragePrefix(path);
        AppInfo info = AppInfo.fromPackage(path);
        if(info != null) {
            Drawable icon = this.resolveDrawable(info);
            if(icon != null) {
                FolderAppIconReport.report(folder, info.getPackageName(), true, flags);
                return new Pair(icon, info);
            }
            FolderAppIconReport.report(folder, info.getPackageName(), false, flags);
        } else {
            FolderAppIconReport.reportVersion(folder, flags);
        }
        return new Pair((Object)null, (Object)null);
    }

    /**
     * The custom check must come first. Category entries are also marked installed, so testing
     * isInstalled first would query PackageManager with a category key such as "camera" as the
     * package name. A non-custom entry that is not installed gets a null icon, which loadIcon
     * reports as a failure.
     */
    private Drawable resolveDrawable(AppInfo info) {
        Drawable icon = null;
        if(info != null) {
            if(info.isCustom()) {
                icon = this.getCategoryDrawable(info.getType());
                // Passing the current name as fallback keeps the folder's last path segment for
                // every type other than Camera, Screenshot and SDCard.
                this.applyLabel(info, info.getName());
            } else if(info.isInstalled()) {
                Pair packageIcon = loadPackageIcon(info.getPackageName());
                // An empty or missing app label leaves the folder-segment name in place.
                if(packageIcon != null && !TextUtils.isEmpty((CharSequence)packageIcon.second)) {
                    info.setName((String)packageIcon.second);
                }

                icon = packageIcon != null ? (Drawable)packageIcon.first : null;
            }
        }

        return icon;
    }

    /**
     * Camera, Screenshot and SDCard get localized names from resources; every other type is set to
     * fallbackName.
     */
    private void applyLabel(AppInfo info, String fallbackName) {
        switch(info.getType()) {
            case Camera:
                info.setName(QuickApp.a().getString(R.string.camera));
                break;
            case Screenshot:
                info.setName(QuickApp.a().getString(R.string.screenshots));
                break;
            case SDCard:
                info.setName(QuickApp.a().getString(R.string.cmcm_sdcard));
                break;
            default:
                info.setName(fallbackName);
                break;
        }

    }

    /**
     * SDCard and Picture share the same drawable. Unknown falls to the default branch and yields
     * null.
     */
    private Drawable getCategoryDrawable(AppType type) {
        Drawable icon = null;
        switch(type) {
            case Camera:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_camera);
                break;
            case Screenshot:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_screenshot);
                break;
            case SDCard:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_picture);
                break;
            case Picture:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_picture);
                break;
            case Video:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_video);
                break;
            case Download:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_download);
                break;
            case Bluetooth:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_bluetooth);
                break;
            case Wallpaper:
                icon = QuickApp.a().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_wallpaper);
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * Returns (icon, label), or null when there is no PackageManager or the package is not found.
     * A null label becomes "" so callers can test it with TextUtils.isEmpty.
     */
    public static Pair loadPackageIcon(String packageName) {
        try {
            PackageManager packageManager = QuickApp.a().getPackageManager();
            if(packageManager != null) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                Drawable icon = appInfo.loadIcon(packageManager);
                CharSequence label = appInfo.loadLabel(QuickApp.a().getPackageManager());
                String name = label != null ? label.toString() : "";

                return new Pair(icon, name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
