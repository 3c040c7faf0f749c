/*
 * Static helpers for cloud picture thumbnails: md5 cache keys built from category, directory and
 * name, media scanner broadcasts, and a size test for whether a compressed copy is needed. They
 * also resolve relative paths against storage volumes and merge scanned pictures into the
 * database. sdCardPath and storagePaths are static caches filled on first use and never reset.
 * scanStoragePaths builds the ordered, separator-terminated root list that CameraPathManager also
 * strips from file paths. updateThumbnailRecords holds a static lock while it sorts pictures into
 * inserts and updates and writes them as two batches.
 */
package com.cmcm.cloud.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.core.util.StorageUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.data.picture.storage.CloudStorage;
import com.cmcm.cloud.picture.dao.PictureTaskDao;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThumbnailUtils {

    /**
     * Serializes updateThumbnailRecords across threads, so the classification and writes of one
     * batch never interleave with another's.
     */
    private static final Lock lock = new ReentrantLock();
    private static String sdCardPath = null;
    private static List storagePaths;

    public static String buildCacheKey(CloudMediaItem pic) {
        return buildCacheKeyForMode(pic, true);
    }

    /**
     * 构建缓存 key
     *
     * @param pic        图片实例
     * @param useNewMode 是否使用新路径模式 ex: true 使用新路径模式，false使用老路径模式
     * @return 缓存key
     */
    public static String buildCacheKeyForMode(CloudMediaItem pic, boolean useNewMode) {
        // The key text is category|dir|name, hashed with md5. Example: category "camera" with
        // displayName "a.jpg" gives "camera|/|a.jpg" on Android, so same-named camera pictures in
        // different folders share a key. Category "qp_other" in folder <dir> gives
        // "qp_other|<dir>|a.jpg".
        StringBuilder keyBuilder = new StringBuilder();
        // 图片分类
        keyBuilder.append(pic.getThumbName());
        keyBuilder.append("|");
        // 文件夹路径，不包含文件名
        if ("other".equals(pic.getThumbName()) || "qp_other".equals(pic.getThumbName())) {
            keyBuilder.append(pic.getDirPath()); // 使用文件所在目录作为key
        } else {
            keyBuilder.append(File.separator);
        }
        keyBuilder.append("|");
        // 根据模式决定使用新老key Name作为key
        if (useNewMode) {
            keyBuilder.append(pic.getDisplayName());
        } else {
            keyBuilder.append(pic.getName2());
        }
        return LogSanitizer.md5(keyBuilder.toString());
    }

    /**
     * 使用MD5构建缓存key，MD5为空时返回null
     * @param pic 图片实例
     * @return 缓存key
     */
    public static String buildFallbackKey(CloudMediaItem pic) {
        // Returns null without a hash. The name is getName2, falling back to getDisplayName when getName2
        // is empty.
        if (TextUtils.isEmpty(pic.getHash())) {
            return null;
        }

        // Unlike buildCacheKeyForMode, the directory is always included and the hash is appended,
        // so two pictures that differ only in hash get different keys.
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(pic.getThumbName());
        keyBuilder.append("|");
        keyBuilder.append(pic.getDirPath()); // 使用文件所在目录作为key
        keyBuilder.append("|");
        keyBuilder.append(TextUtils.isEmpty(pic.getName2()) ? pic.getDisplayName() : pic.getName2());
        keyBuilder.append("|");
        keyBuilder.append(pic.getHash());
        return LogSanitizer.md5(keyBuilder.toString());
    }

    /**
     * key 后缀拼接 "1"，key为空时返回空串
     *
     * @param oldCacheKey 旧版本的key
     */
    public static String appendSuffixOne(String oldCacheKey) {
        // Example: "abc" becomes "abc1", while null or "" becomes "".
        if (TextUtils.isEmpty(oldCacheKey)) {
            return "";
        }
        return oldCacheKey + "1";
    }

    /**
     * key 后缀拼接 "2"，key为空时返回空串
     *
     * @param oldCacheKey 旧版本的key
     */
    public static String appendSuffixTwo(String oldCacheKey) {
        // Example: "abc" becomes "abc2", while null or "" becomes "".
        if (TextUtils.isEmpty(oldCacheKey)) {
            return "";
        }
        return oldCacheKey + "2";
    }

    /**
     * 发送广播刷新缩略图
     */
    public static void notifyMediaScanner(Context context, File thumbFile) {
        // Passes -1 for both values, so no extras are attached.
        notifyMediaScannerWithSize(context, thumbFile, -1, -1);
    }

    /**
     * 发送广播刷新图片，附加参数
     *
     * @param systemId  系统图库id
     * @param size      原始文件大小
     */
    public static void notifyMediaScannerWithSize(Context context, File thumbFile, long systemId, long size) {
        Uri uri = Uri.fromFile(thumbFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        // Extras go out only for a positive system id, and size is sent only together with it.
        if (systemId > 0) {
            Bundle args = new Bundle();
            args.putLong("com.cmcm.cloud.sdk.systemid", systemId);
            args.putLong("com.cmcm.cloud.sdk.size", size);
            intent.putExtras(args);
        }
        context.sendBroadcast(intent);
        // A second broadcast announces the file's path as mounted; any exception from building or
        // sending it is ignored, and the scan broadcast above has already gone out.
        try {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + thumbFile.getPath()));
            context.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 判断图片是否需要下载中图，小图等压缩图，
     * 尺寸较小或者文件较小的图片不需要生成缩略图
     *
     * @return 1 需要缩略图，0 不需要
     */
    public static int isThumbnailNeeded(int width, int height, long size, Context context) {
        // Returns 0 for non-positive dimensions, a size up to 204800, a long side up to 1024, or a
        // short side no larger than the screen minimum. Example: 4000x3000 at size 3000000 with a
        // screen minimum of 1080 returns 1; 1920x1080 returns 0 on that screen because 1080 <=
        // 1080.
        if (width <= 0 || height <= 0 || size <= 204800) {
            return 0;
        }
        int screenMinSize = com.cmcm.cloud.util.ThumbnailUtils.getScreenMinSize(context);
        int maxSize = (width > height) ? width : height;
        int minSize = (width < height) ? width : height;

        if (maxSize <= 1024 ||
                minSize <= screenMinSize) {
            return 0;
        }

        return 1;
    }

    /**
     * 解析系统相册文件路径
     *
     * @param path 路径
     * @return sd卡路径
     */
    public static String resolvePath(String path) {
        // Empty and "/" (the root form getRelativeDir returns) map to the root itself; any other
        // path is appended without inserting a separator.
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return getSdCardPath();
        } else {
            return getSdCardPath().concat(path);
        }
    }

    /**
     * 获取sd卡路径，增加以存储挂载点替换
     */
    public static String getSdCardPath() {
        // Computed once; later calls return the cached value even if volumes change.
        if (sdCardPath == null) {
            List<String> storagePaths = StorageUtils.getStorageVolumes();
            String curPath = "";
            if (storagePaths != null && storagePaths.size() > 0) {
                // 取第一个可写的挂载点
                for (String path : storagePaths) {
                    KLog.info(LogModule.alone, "遍历到的sd卡路径:" + path);
                    // The first volume whose normalized path is writable wins, in the order
                    // StorageUtils lists them.
                    if (CloudStorage.isDirectoryWritable(PathUtils.normalizePath(path))) {
                        curPath = path;
                        break;
                    }
                }
            }
            // With no writable volume, or no volume list at all, the external root is used even if
            // it is not writable; that case is only logged.
            if (curPath.isEmpty()) {
                curPath = CloudCacheDirs.getExternalRoot().getPath();
                KLog.info(LogModule.alone, "无法遍历到sd路径采用android默认路径:" + curPath);
                String filePath = PathUtils.normalizePath(curPath);
                if (!CloudStorage.isDirectoryWritable(filePath)) {
                    KLog.error(LogModule.alone, "获取到的路径依然不可写:" + curPath);
                }
            }
            sdCardPath = PathUtils.normalizePath(curPath);

            KLog.info(LogModule.restore, "最终获取到的sd卡路径为:" + sdCardPath);
        }
        return sdCardPath;
    }


    /**
     * 获取已存在的文件路径
     */
    public static String resolveExistingPath(String path) {
        String defaultPath = resolvePath(path);
        // The storage scan runs when the resolved path is empty or does not exist; the resolved
        // path is returned when no volume holds the file.
        if (TextUtils.isEmpty(defaultPath) || !new File(defaultPath).exists()) {
            List<String> storagePaths = getStoragePaths();
            if (storagePaths == null || storagePaths.size() == 0) {
                return defaultPath;
            }

            // Example: "DCIM/a.jpg" missing under the sd path but present under a second root
            // "/storage/sd2/" resolves to "/storage/sd2/DCIM/a.jpg".
            for (String storagePath : storagePaths) {
                if (new File(storagePath.concat(path)).exists()) {
                    return storagePath.concat(path);
                }
            }
        }
        return defaultPath;
    }

    /**
     * 获取存储设备列表
     */
    private static List getStoragePaths() {
        // Cached separately from CameraPathManager's copy; both are filled once by
        // scanStoragePaths.
        if (storagePaths == null) {
            storagePaths = scanStoragePaths();
        }
        return storagePaths;
    }

    /**
     * 获取存储盘列表
     *
     */
    public static List scanStoragePaths() {
        // Normally returns the collected mount points as ordered by orderPaths, each with a
        // trailing separator; if anything throws, the list holds only the default root plus a
        // separator.
        List<String> result = new ArrayList<String>();

        String defaultPath = CloudCacheDirs.getExternalRoot().getPath();

        try {
            List paths = collectStoragePaths();
            orderPaths(paths, defaultPath, result);
            result = appendSeparators(result);
        } catch (Exception e) {
            // 异常时只返回默认路径
            result.clear();
            result.add(defaultPath.concat(File.separator));
        }

        return result;
    }

    /**
     * 收集可读写挂载点和无缺陷挂载点
     */
    private static List collectStoragePaths() {
        // Read-write mount points come first, then no-defect ones; a path found in both lists
        // appears twice.
        List<String> resultPaths = new ArrayList<String>();
        StorageUtils util = new StorageUtils();

        List readWriteMountPoints = util.getReadWriteMountPoints();
        List noDefectMountPoints = util.getNoDefectMountPoints();

        if (readWriteMountPoints != null && !readWriteMountPoints.isEmpty()) {
            for (String readWritePath : (List<String>) readWriteMountPoints) {
                resultPaths.add(readWritePath);
            }
        }

        if (noDefectMountPoints != null && !noDefectMountPoints.isEmpty()) {
            for (String noDefectPath : (List<String>) noDefectMountPoints) {
                resultPaths.add(noDefectPath);
            }
        }
        return resultPaths;
    }

    /**
     * 排列路径，默认路径默认放在最前
     */
    private static void orderPaths(List paths, String defaultPath, List result) {
        // Example: default "/storage/emulated/0" with paths "/storage/sdcard1" and
        // "/storage/emulated/0/usb". Sorting puts the usb path first, and since it starts with the
        // default, the result is usb, sdcard1, default. With no path under the default, the
        // default leads. Listing nested roots first lets a first-prefix match strip the deepest
        // root.
        if (!paths.isEmpty()) {
            paths.remove(defaultPath);
            Collections.sort(paths, new StringLengthComparator());
            // 判断是否有路径位于默认存储路径之下
            boolean found = false;
            for (Iterator iter = paths.iterator(); iter.hasNext(); ) {
                String path = (String) iter.next();
                if (path.startsWith(defaultPath)) {
                    found = true;
                    break;
                }
            }
            // 有路径位于默认路径之下时，默认路径放在末尾
            if (found) {
                result.addAll(paths);
                result.add(defaultPath);
            } else {
                result.add(defaultPath);
                result.addAll(paths);
            }
        } else {
            result.add(defaultPath);
        }
    }

    /**
     * 避免相对路径拼接的时候，缺失“/”导致的错误
     */
    private static List appendSeparators(List source) {
        // Null or empty entries are dropped; "/mnt/sd" becomes "/mnt/sd/", and "/mnt/sd/" is kept
        // as is.
        List result = new ArrayList<String>();
        for (Object p : source) {
            String path = (String) p;
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            if (!path.endsWith(File.separator)) {
                result.add(path.concat(File.separator));
            } else {
                result.add(path);
            }
        }
        return result;
    }

    /**
     * 将扫描到的图片写入数据库
     *
     * @param pictures 扫描到的图片
     */
    public static void updateThumbnailRecords(List pictures, CloudPictureDao2 database) {

        // An empty list returns before the lock is taken.
        if (CollectionUtils.isEmpty(pictures)) {
            return;
        }

        lock.lock();

        try {
            ArrayList<CloudMediaItem> addPictures = new ArrayList<CloudMediaItem>();
            ArrayList<CloudMediaItem> updatePictures = new ArrayList<CloudMediaItem>();
            for (CloudMediaItem pic : (List<CloudMediaItem>) pictures) {
                classifyRecord(database, pic, addPictures, updatePictures);
            }

            // All inserts run before all updates, each as a single batch call.
            insertRecords(database, addPictures);
            updateRecords(database, updatePictures);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sorts one scanned picture by the local record resolveLocalPath finds; no record means
     * insert. With flags 2, the local record is updated when getSize2 matches, or when isSameImage
     * holds, after result code 1 is set; otherwise the picture is dropped. With flags 1, a
     * different size inserts the scanned picture as a new record, and an equal size only refreshes
     * a positive, changed dateModified. Other flag values are ignored.
     */
    private static void classifyRecord(CloudPictureDao2 database, CloudMediaItem pic, List<CloudMediaItem> addPictures, List<CloudMediaItem> updatePictures) {
        CloudMediaItem localPic = database.resolveLocalPath(pic);
        if (localPic == null) {
            addPictures.add(pic);
        } else if (localPic.getFlags() == 2) {
            if (localPic.getSize2() == pic.getSize2()) {
                copyServerFields(localPic, pic);
                updatePictures.add(localPic);
            } else if (isSameImage(pic, localPic)){
                localPic.setResultCode(1);
                copyServerFields(localPic, pic);
                updatePictures.add(localPic);
            }
        } else if (localPic.getFlags() == 1) {

            // Example: local flags 1, size 500, time 100; a scanned size 500 at time 200 updates
            // the time to 200, while a scanned size 600 adds a second record.
            if (localPic.getSize2() != pic.getSize2()) {
                // size 不同，作为新记录添加
                addPictures.add(pic);
            } else {
                // size 相同，仅更新修改时间
                if (pic.getDateModified() > 0 &&
                        localPic.getDateModified() != pic.getDateModified()) {
                    localPic.setDateModified(pic.getDateModified());
                    updatePictures.add(localPic);
                }
            }
        }
    }

    private static void insertRecords(PictureTaskDao database, List addPictures) {
        if (addPictures.size() > 0) {
            database.insertBatch(addPictures);
        }
    }

    private static void updateRecords(PictureTaskDao database, List updatePictures) {
        if (updatePictures.size() > 0) {
            // updateList writes each row back by id.
            database.updateList(updatePictures);
        }
    }

    /**
     * 只复制服务器返回的一些信息
     *
     * @param localItem localItem
     * @param serverItem serverItem
     */
    public static void copyServerFields(CloudMediaItem localItem, CloudMediaItem serverItem) {
        // Nothing is copied unless the local item is pinned and the server item is marked;
        // classifyRecord still queues the local record for update either way.
        if (localItem.isPinned() && serverItem.isMarked()) {
            localItem.setMarked(true);
            localItem.setExtraInfo(serverItem.getExtraInfo());
            localItem.setLocalPath(serverItem.getLocalPath());
            localItem.setName(serverItem.getName2());
        }
    }

    /**
     * Needs item1 marked, item2 pinned, the same dir and item1 getDisplayName equal to item2 getName2.
     * Any one of these then suffices: item1 result ok; equal positive timestamps with item1
     * smaller; item1 under 204800; item1 extraInfo marked compressed.
     */
    public static boolean isSameImage(CloudMediaItem item1, CloudMediaItem item2) {
        if (item1.isMarked() && item2.isPinned()) {
            // 目录和名称需一致
            if (item1.getDirPath().equals(item2.getDirPath())
                    && item1.getDisplayName().equals(item2.getName2())) {
                if (item1.isResultOk()) {
                    return true;
                }
                // 时间相同且 item1 较小时视为同一图片
                long modifiedTime2 = item2.getTimestamp();
                // Example: both timestamps 1000 with sizes 300000 against 500000 returns true
                // here.
                if (modifiedTime2 > 0 && modifiedTime2 == item1.getTimestamp()) {
                    if (item1.getSize2() < item2.getSize2()) {
                        return true;
                    }
                }
                // 文件较小或已被压缩时也视为同一图片
                if (item1.getSize2() < 204800) {
                    return true;
                } else if (com.cmcm.cloud.util.ThumbnailUtils.isCompressedByCm(item1.getExtraInfo())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据文件名后缀判断图片
     *
     * @return true 是 , false 否
     */
    public static boolean isSupportedImage(String filePath) {
        // Example: "a/IMG.JPG" has its extension lower-cased before an exact match against
        // CloudStorage.imageExtensions; a null extension returns false.
        String name = PathUtils.getExtension(filePath);
        if (name != null) {
            name = name.toLowerCase();
            for (String suffix : CloudStorage.imageExtensions) {
                if (suffix.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

}
