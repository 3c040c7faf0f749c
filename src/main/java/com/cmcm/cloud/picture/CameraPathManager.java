/*
 * Classifies a picture file by the directory it sits in. getRelativeDir turns a full file path
 * into a directory relative to a storage root, using storage roots that are scanned once and
 * cached. getCategory looks that directory up in two folder sets built when the singleton is
 * created: the fixed camera list and the auto-backup directories. If neither set holds it,
 * getCategory asks AutoBackupDirManager about the full path. isCategorized adds an exclusion check
 * against the verify-failed DAO, and matchesCategory decides a category match from the
 * backup-directory setup.
 */
package com.cmcm.cloud.picture;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.picture.dao.PictureVerifyFailedDao;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 相机目录辅助类
 *
 */
public class CameraPathManager {
    private static CameraPathManager instance;

    /**
     * Relative directory forms, each matched exactly (case and trailing "/" included) against
     * getRelativeDir output; "DCIM/" matches only files directly in DCIM, not files in its
     * subfolders.
     */
    public static final String[] cameraFolders = {
            "DCIM/Camera/", "DCIM/Cámara/", "dcim/Camera/", "DCIM/Pictures/", "DCIM/Photo/",
            "DCIM/100ANDRO/",
            "DCIM/100LGDSC/",
            "DCIM/100NCMDT/",
            "DCIM/100XPRIA/",
            "DCIM/100NOKIA/",
            "DCIM/100MSDCF/",
            "DCIM/100VIGNE/",
            "DCIM/100SSCAM/",
            "DCIM/100KM577/",
            "DCIM/100KM590/",
            "DCIM/100MEDIA/",
            "DCIM/100AVIARY/",
            "DCIM/100SHARP/",
            "DCIM/100FJDCF/",
            "DCIM/100KYCRA/",
            "DCIM/100NIKON/",
            "DCIM/100ARCDC/",
            "DCIM/100CANON/",
            "DCIM/100OLYMP/",
            "DCIM/100NECDT/",
            "DCIM/101NIKON/",
            "DCIM/101KYCRA/",
            "DCIM/100_PANA/",

            "DCIM/101SHARP/",
            "DCIM/101ANDRO/",
            "DCIM/Photo Album/",
            "DCIM/101CASIO/",
            "DCIM/102CASIO/",
            "DCIM/103CASIO/",
            "DCIM/104CASIO/",
            "DCIM/105CASIO/",
            "DCIM/106CASIO/",
            "DCIM/我的相机/",
            "DCIM/我的照片/",
            "DCIM (1)/Camera/",
            "DCIM/102ANDRO/",
            "DCIM/相机/",
            "Camera/",

            "我的相机/",
            "我的照片/",
            "Cámara/",
            "Photo/",
            "100ANDRO/",
            "100LGDSC/",
            "102ANDRO/",
            "相机/",
            "photo/",


            "100NCMDT/",
            "100XPRIA/",
            "100NOKIA/",
            "100MSDCF/",
            "100VIGNE/",
            "100SSCAM/",
            "100KM577/",
            "100KM590/",
            "100MEDIA/",
            "100AVIARY/",

            "100SHARP/",
            "100FJDCF/",
            "100KYCRA/",
            "100NIKON/",
            "100ARCDC/",
            "100CANON/",
            "100OLYMP/",
            "100NECDT/",
            "101NIKON/",
            "101KYCRA/",

            "100_PANA/",
            "101SHARP/",
            "101ANDRO/",
            "Photo Album/",
            "101CASIO/",
            "102CASIO/",
            "103CASIO/",
            "104CASIO/",
            "105CASIO/",
            "106CASIO/",

            "照相机/Camera/",

            "DCIM/",
            "Pictures/",
    };

    /**
     * Maps a category key to its set of relative directories; it is filled only in the
     * constructor, with the keys "camera" and "qp_other".
     */
    private final Map categoryFolders = new HashMap<>();
    private final PictureVerifyFailedDao excludeFilter;
    /**
     * Storage roots from ThumbnailUtils.scanStoragePaths, each ending with a separator; loaded on
     * first use and never refreshed afterwards.
     */
    private List storagePaths;

    private CameraPathManager(Context context) {
        categoryFolders.put("camera", buildCameraFolderSet());
        // The backup directory set is a snapshot taken once here; later changes to the backup
        // directories reach getCategory only through its isUnderAllDirs fallback.
        categoryFolders.put("qp_other", buildOtherFolderSet());
        excludeFilter = PictureVerifyFailedDao.getInstance(context);
    }

    public static CameraPathManager getInstance() {
        if (instance == null) {
            synchronized (CameraPathManager.class) {
                if (instance == null) {
                    instance = new CameraPathManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private List getStoragePaths() {
        if (storagePaths == null) {
            storagePaths = ThumbnailUtils.scanStoragePaths();
        }
        return storagePaths;
    }

    private Set buildCameraFolderSet() {
        Set cameraSet = new HashSet<String>();
        Collections.addAll(cameraSet, cameraFolders);
        return cameraSet;
    }
    private Set buildOtherFolderSet() {
        Set cameraSet = new HashSet<String>();
        cameraSet.addAll(AutoBackupDirManager.getInstance().getAllDirs());
        return cameraSet;
    }

    /**
     * Returns the file's directory with a trailing separator and with the first matching storage
     * root removed. Example: "/storage/emulated/0/DCIM/Camera/a.jpg" gives
     * "/storage/emulated/0/DCIM/Camera/", and with the root "/storage/emulated/0/" it becomes
     * "DCIM/Camera/". A path with no separator returns null, and if no root matches, the absolute
     * directory is returned.
     */
    public String getRelativeDir(String path) {
        //1.取到目录路径
        int index = path.lastIndexOf(File.separator);
        String dirPath = null;
        if (index >= 0 && path.length() >= index + 1) {
            dirPath = path.substring(0, index + 1);
        }
        if (TextUtils.isEmpty(dirPath)) {
            return dirPath;
        }

        //2.去掉存储设备路径前缀
        List storagePaths = getStoragePaths();
        if (CollectionUtils.isEmpty(storagePaths)) {
            return dirPath;
        }
        // Roots are tried in scan order and only the first match is stripped, so a root nested
        // inside another must come earlier; orderPaths in ThumbnailUtils places roots lying under
        // the default root ahead of it.
        for (Object p : storagePaths) {
            String storagePath = (String) p;
            if (dirPath.startsWith(storagePath)) {
                dirPath = dirPath.replace(storagePath, "");
                break;
            }
        }

        // 位于存储根目录时返回 "/"
        if ("".equals(dirPath)){
            dirPath = "/";
        }

        return dirPath;
    }

    /**
     * Returns "camera" or "qp_other" when the relative directory is in that set, "qp_other" when
     * AutoBackupDirManager places the full path under a backup dir, and null otherwise. The set
     * lookup is exact, so a file in "DCIM/Camera/sub/" is not in the camera set.
     */
    public String getCategory(String path) {
        String relativePath = getRelativeDir(path);
        for (Map.Entry<String, Set<String>> e : (Set<Map.Entry<String, Set<String>>>) categoryFolders.entrySet()) {
            Set<String> fileSet = e.getValue();
            if (fileSet.contains(relativePath)) {
                return e.getKey();
            }
        }
        if (AutoBackupDirManager.getInstance().isUnderAllDirs(path)) {
            return "qp_other";
        }
        return null;
    }

    /**
     * Whether the path is categorized.
     */
    public boolean isCategorized(String path) {
        // An excluded path short-circuits to false without the category lookup.
        return !excludeFilter.existsByPath(path) && getCategory(path) != null;
    }

    /**
     * When backup dirs exist, the result depends only on whether category is a backup dir, and
     * dbCategory matters only for its null check; otherwise only dbCategory "camera" matches.
     */
    public boolean matchesCategory(String dbCategory, String category) {
        if (dbCategory == null) {
            return false;
        }
        if (AutoBackupDirManager.getInstance().hasDirs()) {
            return AutoBackupDirManager.getInstance().isInBackupDirs(category);
        }
        return "camera".equals(dbCategory);
    }
}
