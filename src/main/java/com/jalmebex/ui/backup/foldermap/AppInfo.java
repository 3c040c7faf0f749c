/*
 * Classifies a folder path either as a built-in category or as the app package that AppFolderMap
 * links to that folder. The categories are SD card root, download, screenshot, picture, video,
 * bluetooth, wallpaper and camera. fromPackage is the entry point: getCategory tries the category
 * rules, and fromDirectory queries the folder map only when none match. Category results are
 * marked custom and installed, and carry a fixed key in place of a package name. Mapped results
 * carry the real package and its install state from PackageManager. Instances come only from these
 * static factories, and only the name can change afterwards.
 */
package com.jalmebex.ui.backup.foldermap;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.ui.cloudinfo.FileUtil;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.CameraPathManager;

import java.io.File;
import java.util.List;

public class AppInfo {
    /**
     * These lists are compared case-insensitively against the last path segment only, so
     * ".../DCIM/Downloads" matches DOWNLOAD_NAMES.
     */
    private static final String[] DOWNLOAD_NAMES = new String[]{"download", "downloads"};
    private static final String[] SCREENSHOT_NAMES = new String[]{"screenshot", "screenshots"};
    private static final String[] PICTURE_NAMES = new String[]{"picture", "pictures"};
    private static final String[] VIDEO_NAMES = new String[]{"video", "videos"};
    private static final String[] BLUETOOTH_NAMES = new String[]{"bluetooth"};
    private static final String[] WALLPAPER_NAMES = new String[]{"wallpaper", "wallpapers"};
    /**
     * Starts empty; the factories set it to the folder's last path segment, and AppIconLoader may
     * later replace it with a localized or app label.
     */
    private String name = "";
    private String packageName = "";
    /**
     * Stays Unknown for folder-map results; only category results get another value.
     */
    private AppType type;
    /**
     * True only for category results; AppIconLoader tests it before installed to choose the
     * bundled drawable.
     */
    private boolean custom;
    private boolean installed;

    /**
     * Returns null for a null path, and also when the path matches no category and the folder map
     * has no row for it.
     */
    public static AppInfo fromPackage(String path) {
        AppInfo info = null;
        if(path != null) {
            AppType category = getCategory(path);
            if(category == null) {
                info = fromDirectory(path);
            } else {
                info = new AppInfo();
                info.custom = true;
                info.type = category;
                info.name = PathUtils.getLastSegment(path);
                // Holds the category key, for example "screenshot", not a real package name.
                info.packageName = getCategoryKey(category);
                // Categories count as installed without asking PackageManager.
                info.installed = true;
            }
        }

        return info;
    }

    private AppInfo() {
        this.type = AppType.Unknown;
    }

    public boolean isCustom() {
        return this.custom;
    }

    public AppType getType() {
        return this.type;
    }

    public boolean isInstalled() {
        return this.installed;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * The rules are tried in order and the first match wins. The exact external-storage root is
     * checked first, case-insensitively. Then come the name lists in the order written. Camera is
     * last because it needs a relative-path lookup. A folder such as ".../MyAlbum" matches nothing
     * and yields null, which sends fromPackage to the folder map.
     */
    public static AppType getCategory(String path) {
        AppType category;
        if(FolderFile.externalStorage.equalsIgnoreCase(path)) {
            category = AppType.SDCard;
        } else {
            String folderName = PathUtils.getLastSegment(path);
            category = null;
            if(matchesAny(folderName, DOWNLOAD_NAMES)) {
                category = AppType.Download;
            } else if(matchesAny(folderName, SCREENSHOT_NAMES)) {
                category = AppType.Screenshot;
            } else if(matchesAny(folderName, PICTURE_NAMES)) {
                category = AppType.Picture;
            } else if(matchesAny(folderName, VIDEO_NAMES)) {
                category = AppType.Video;
            } else if(matchesAny(folderName, BLUETOOTH_NAMES)) {
                category = AppType.Bluetooth;
            } else if(matchesAny(folderName, WALLPAPER_NAMES)) {
                category = AppType.Wallpaper;
            } else if(isCameraDir(path)) {
                category = AppType.Camera;
            }
        }

        return category;
    }

    /**
     * An empty name or an empty candidate list yields false.
     */
    private static boolean matchesAny(String name, String[] candidates) {
        boolean matched = false;
        if(!TextUtils.isEmpty(name) && candidates.length > 0) {
            for(String candidate : candidates) {
                if(name.equalsIgnoreCase(candidate)) {
                    matched = true;
                    break;
                }
            }
        }

        return matched;
    }

    /**
     * Only one leading separator is removed. The rest of the relative path is then compared whole
     * and case-insensitively with each entry of CameraPathManager.cameraFolders, so a deeper
     * subfolder of a camera folder does not match.
     */
    private static boolean isCameraDir(String path) {
        String relativePath = PathUtils.getRelativePath(FileUtil.stripStoragePrefix(path));
        if(relativePath.length() > 0 && relativePath.charAt(0) == File.separatorChar) {
            relativePath = relativePath.substring(1);
        }

        String[] cameraFolders = CameraPathManager.cameraFolders;

        for(String cameraFolder : cameraFolders) {
            if(cameraFolder.equalsIgnoreCase(relativePath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives the fixed key used as the package name for category entries; Unknown maps to "".
     */
    public static String getCategoryKey(AppType type) {
        String key = "";
        switch(type) {
            case SDCard:
                key = "sdcard";
                break;
            case Camera:
                key = "camera";
                break;
            case Picture:
                key = "picture";
                break;
            case Video:
                key = "video";
                break;
            case Download:
                key = "download";
                break;
            case Screenshot:
                key = "screenshot";
                break;
            case Bluetooth:
                key = "bluetooth";
                break;
            case Wallpaper:
                key = "wallpaper";
                break;
            default:
                break;
        }

        return key;
    }

    /**
     * Looks up rows by the storage-stripped folder; an empty result returns null. The chosen row's
     * package and install state go into a non-custom entry named after the path's last segment.
     */
    private static AppInfo fromDirectory(String path) {
        String folder = FileUtil.stripStoragePrefix(path);
        List rows = AppFolderMap.getInstance().queryAppsByFolder(folder);
        AppInfo info;
        if(rows.size() > 0) {
            FolderPackageRow best = (FolderPackageRow)rows.get(0);
            // An installed package beats an uninstalled one. When both have the same status, the
            // longer folder wins, and a tie keeps the earlier row. Rows with best's package name
            // are skipped. Example: best "a/b" uninstalled and row "a" installed → the row is
            // chosen.
            boolean installed = isPackageInstalled(best.packageName);

            // Prefer an installed package, then the longest matching folder path.
            for(FolderPackageRow row : (List<FolderPackageRow>)rows) {
                if(!best.packageName.equals(row.packageName)) {
                    FolderPackageRow chosen = row;
                    // installed always describes the current best row. It is set to true only when
                    // an installed row replaces best. When an uninstalled row replaces an
                    // uninstalled best, it correctly stays false.
                    if(isPackageInstalled(row.packageName)) {
                        if(!installed || row.folder.length() > best.folder.length()) {
                            installed = true;
                        } else {
                            chosen = best;
                        }
                    } else if(installed || row.folder.length() <= best.folder.length()) {
                        chosen = best;
                    }

                    best = chosen;
                }
            }

            KLog.debug(LogModule.alone, "AppIconLoader, getAppInfoFromDir, result[" + best.folder + ", " + best.packageName + "] installed " + installed);
            info = new AppInfo();
            info.packageName = best.packageName;
            info.type = AppType.Unknown;
            info.installed = installed;
            info.custom = false;
            info.name = PathUtils.getLastSegment(path);
        } else {
            info = null;
        }

        return info;
    }

    /**
     * A NameNotFoundException means not installed. Each call queries PackageManager, so
     * fromDirectory makes one call for the first row and one for every row with a different
     * package.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean installed = false;

        try {
            QuickApp.a().getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    @Override
    public String toString() {
        return "AppInfo{mName='" + this.name + '\'' + ", mPackageName='" + this.packageName + '\'' + ", mType=" + this.type + ", mIsCustom=" + this.custom + ", mIsInstalled=" + this.installed + '}';
    }
}
