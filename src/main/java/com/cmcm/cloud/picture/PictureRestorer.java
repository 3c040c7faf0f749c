/*
 * Restores cloud pictures to device storage as a Selector. select asks UrlRequester to prefetch
 * download URLs for a list of ids. selectAt then takes one prepared item, picks a target file
 * inside the storage root, may reuse an existing file with the same hash or choose a numbered
 * name, and otherwise downloads to a temporary file, renames it and checks its hash. A successful
 * restore registers the file with MediaStore, updates the matching local row with the MediaStore
 * id and notifies the media scanner. Progress goes to an optional ItemUpdateListener, and failures
 * return non-zero codes that are also sent to CloudEngineErrorReport.
 */
package com.cmcm.cloud.picture;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.common.util.DatabaseManager;
import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.core.util.StorageUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.prefetch.Selector;
import com.cmcm.cloud.picture.dao.CloudPictureDao;
import com.cmcm.cloud.picture.dao.ExpandPictureDao;
import com.cmcm.cloud.picture.dao.PictureTaskDao;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.data.picture.storage.CloudStorage;
import com.cmcm.cloud.net.http.transfer.DownloadRequest;
import com.cmcm.cloud.network.file.request.FileDownloadRequest;
import com.cmcm.cloud.photo.DownloadCallback;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.report.CloudEngineErrorReport;
import com.cmcm.cloud.util.MediaStoreUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PictureRestorer implements Selector {
    private final UrlRequester urlRequester;
    private final PhotoCloudManager client;
    private final CloudPictureDao database;
    private Context context;

    public PictureRestorer(Context context) {
        UserCredentials cred = UserCredentials.getInstance();
        client = new PhotoCloudManager(cred);
        urlRequester = new UrlRequester(context, client);
        database = CloudPictureDao.getInstance(context);
        this.context = context;
    }

    /**
     * Builds one error report per failure with fixed op type 2 and category 12; the url argument
     * carries a file path or is empty.
     */
    private static void reportError(int code, String url, String error) {
        new CloudEngineErrorReport()
                .setOpType(2)
                .setCategory(12)
                .setErrCode(code)
                .setFilePath(url)
                .setErrInfo(error)
                .report();
    }

    @Override
    public int select(List indexList) {
        // Returns whatever prefetch gives for the id list; selectAt later takes items from the
        // same UrlRequester cache.
        KLog.debug(LogModule.alone, "restorePrepare " + indexList.size());
        int errorCode = urlRequester.prefetch(indexList);
        return errorCode;
    }

    @Override
    public void clear() {
        urlRequester.clear();
    }

    @Override
    public int selectAt(String index, ItemUpdateListener listener) {
        // A null item is reported with the error code UrlRequester stored from its last URL
        // request, substituting -2200015 when that code is 0, so this path never returns 0.
        CloudMediaItem item = (CloudMediaItem) urlRequester.take(index, true);
        if (item == null) {
            int errorCode = urlRequester.getCurrentPage();
            if (errorCode == 0) {
                errorCode = -2200015;
            }
            KLog.error(LogModule.restore, "cannot request picture url key(id):" + index + " errorCode:" + errorCode);
            reportError(errorCode, "", "request url failed");
            return errorCode;
        }
        File targetFile = buildFile(item.getParentPath(), item.getName2());
        if (targetFile == null) {
            int errorCode = -100404;
            KLog.error(LogModule.restore, "restore path outside storage key(id):" + index);
            reportError(errorCode, "", "invalid restore path");
            return errorCode;
        }
        // When isResultOk is false and the target already exists, each candidate name is hashed: a
        // file matching the item's hash is reused without a download, otherwise the next serial is
        // tried until a free name turns up. Example: photo.jpg exists with another hash, so
        // photo-1.jpg is checked, then photo-2.jpg if that one exists too.
        if (!item.isResultOk() && targetFile.exists()) {
            Pair pair = splitExtension(targetFile.getAbsolutePath());
            int serial = 0;
            while (true) {
                if (TextUtils.equals(LogSanitizer.computeHash(targetFile), item.getHash())) {
                    return onFileExists(item, targetFile, listener);
                }
                serial++;
                targetFile = new File(pair.first + "-" + serial + pair.second);
                if (!targetFile.exists()) {
                    break;
                }
            }
        }
        // From here extraInfo holds the absolute target path that downloadAndVerify, verifyHash
        // and finishRestore all read.
        item.setDisplayName(targetFile.getName());
        item.setExtraInfo(targetFile.getAbsolutePath());
        // The stored row's getSize2 value, when a row exists, becomes the item's size for the
        // download request; index must parse as a long here or NumberFormatException propagates.
        CloudMediaItem local = ((PictureTaskDao) database).getById(Long.parseLong(index));
        if (local != null) item.setSize(local.getSize2());
        int errorCode = downloadAndVerify(item, listener);
        if (errorCode != 0) {
            reportError(errorCode, item.getExtraInfo(), "download picture failed");
        }
        return errorCode;
    }


    /**
     * Downloads into the target path plus .cm_cache and moves the file into place only after a
     * zero result. A failed download removes the temp file, a failed rename returns -100404, and a
     * hash mismatch returns -100403 and deletes the renamed file; only a verified file reaches
     * finishRestore.
     */
    private int downloadAndVerify(CloudMediaItem item, ItemUpdateListener listener) {
        // The callback is null when no listener was given.
        DownloadCallback callback = createProgressReporter(item, listener);
        DownloadRequest task = new FileDownloadRequest();
        String tmpPath = tempPath(item.getExtraInfo());
        task.setTempPath(tmpPath);
        task.setRemoteId(item.getRemoteId());
        task.setSize(item.getSize2());
        int errorCode = client.downloadFile(task, callback);
        if (errorCode != 0) {
            DatabaseManager.deleteFile(tmpPath);
        } else if (!renameFile(tmpPath, item.getExtraInfo())) {
            errorCode = -100404;
        } else if (!verifyHash(item)) {
            errorCode = -100403;
            DatabaseManager.deleteFile(item.getExtraInfo());
            KLog.error(LogModule.restore, "downloadPicture file verification fail");
        } else {
            finishRestore(item);
        }
        return errorCode;
    }

    private String tempPath(String path) {
        return path + ".cm_cache";
    }

    private boolean verifyHash(CloudMediaItem item) {
        // An empty hash counts as a mismatch; otherwise the comparison ignores case.
        String hash = LogSanitizer.computeHash(new File(item.getExtraInfo()));
        if (TextUtils.isEmpty(hash)) {
            return false;
        } else {
            return hash.equalsIgnoreCase(item.getHash());
        }
    }

    /**
     * Rename the file name.
     *
     * @param oldName original name
     * @param newFile new name
     * @return true if succeed
     */
    private boolean renameFile(String oldName, String newFile) {
        boolean result = true;
        try {
            File file = new File(oldName);
            // renameTo reports failure by returning false; exceptions are caught and also give
            // false.
            result = file.renameTo(new File(newFile));
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(LogModule.restore, "rename fail " + KLog.describeThrowable(e));
            result = false;
        }
        return result;
    }

    /**
     * Split the file name extension to another string.
     *
     * @param filePath full file path
     * @return filename without extension and extension name string
     */
    private Pair splitExtension(String filePath) {
        int start = filePath.lastIndexOf(".");
        // don't have ext then start == -1
        if (start < 0 || start < filePath.lastIndexOf(File.separator)) {
            start = filePath.length();
        }
        // Example: /a/b.jpg splits into /a/b and .jpg, while /a.d/file has its last dot before the
        // last separator, so it splits into the whole path and an empty extension.
        String ext = filePath.substring(start, filePath.length());
        String path = filePath.substring(0, start);
        return new Pair(path, ext);
    }

    private List storageDirs = null;

    /**
     * Scans storage paths once per instance on first use and then reuses the list; synchronized so
     * concurrent first calls do not both scan.
     */
    private synchronized List getStorageDirs() {
        if (storageDirs == null) {
            storageDirs = ThumbnailUtils.scanStoragePaths();
        }
        return storageDirs;
    }

    /**
     * Create file to the dir.
     *
     * @param path targetPath
     * @param name file name
     * @return target file, or null if it does not lie inside the storage directory
     */
    private File buildFile(String path, String name) {
        String allPath = resolveDirectory(path);
        if (allPath == null) {
            return null;
        }
        File file = new File(allPath, name);
        // allowSame is false, so a name that resolves to the directory itself or to a place
        // outside it, such as one containing .., yields null.
        if (!isUnder(allPath, file, false)) {
            return null;
        }
        return file;
    }

    private String resolveDirectory(String path) {
        String allPath = findStorageDir(path);
        if (allPath == null) {
            return null;
        }
        allPath = ensureDirectory(allPath);
        return allPath;
    }

    /**
     * Compares canonical paths, so symlinks and .. segments are resolved first. The base gets a
     * trailing separator before the prefix test, so /sd/DCIM2 is not taken as under /sd/DCIM;
     * equality with the base counts only when allowSame is true, and a canonicalization failure
     * returns false.
     */
    private static boolean isUnder(String base, File file, boolean allowSame) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (allowSame && filePath.equals(basePath)) {
                return true;
            }
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix) && filePath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    private String findStorageDir(String path) {
        String allPath = getRestorePath(path);
        // A non-empty restore path must lie within the SD root or equal it, otherwise null stops
        // the restore.
        if (!TextUtils.isEmpty(allPath) && !isUnder(getSdCardPath(), new File(allPath), true)) {
            return null;
        }
        // Only an empty restore path falls back to the scanned storage roots, taking the first
        // where root plus path exists inside that root; with no roots the empty value is returned
        // unchanged.
        if (TextUtils.isEmpty(allPath)) {
            List storages = getStorageDirs();
            if (storages == null || storages.size() == 0) {
                return allPath;
            }
            for (Object storage : storages) {
                String storagePath = (String) storage;
                File candidate = new File(storagePath.concat(path));
                if (isUnder(storagePath, candidate, true) && candidate.exists()) {
                    allPath = storagePath.concat(path);
                    break;
                }
            }
        }

        return allPath;
    }

    /**
     * Creates a missing directory; if the path is an existing regular file, appends _ and the
     * first free number starting at 1, e.g. /x/DCIM as a file becomes /x/DCIM_1, or /x/DCIM_2 if
     * /x/DCIM_1 already exists.
     */
    private String ensureDirectory(String allPath) {
        File file = new File(allPath);
        if (!file.exists()) {
            file.mkdirs();
        } else if (!file.isDirectory()) {
            int index = 1;
            allPath = allPath + "_";
            while (true) {
                file = new File(allPath + index);
                if (file.exists()) {
                    index++;
                } else {
                    file.mkdir();
                    allPath = allPath + index;
                    break;
                }
            }
        }
        return allPath;
    }

    /**
     * ensuare multi storage path support
     *
     * @param path 还原路径
     * @return 全路径名
     */
    public static String getRestorePath(String path) {
        // Joined by plain concatenation: a root of /mnt/sd and a path of /DCIM give /mnt/sd/DCIM.
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return getSdCardPath();
        } else {
            return getSdCardPath().concat(path);
        }
    }

    private static String sdCardPath = null;

    /**
     * Computed once and cached for the process in a static field, guarded by synchronization; the
     * cached value is kept even when the fallback root was logged as not writable.
     */
    public static synchronized String getSdCardPath() {
        if (sdCardPath != null) {
            return sdCardPath;
        }

        String resultPath = "";
        StorageUtils sp = new StorageUtils();
        List paths = sp.getPaths();
        if (paths != null && paths.size() > 0) {
            // The first writable path from StorageUtils wins, so list order decides between
            // several writable ones.
            for (Object p : paths) {
                KLog.info(LogModule.restore, "还原时遍历到的sd卡路径:" + p);
                String tmpPath = (String) p;
                if (CloudStorage.isDirectoryWritable(PathUtils.normalize(tmpPath))) {
                    resultPath = tmpPath;
                    break;
                }
            }
        }

        // When no listed path is writable, the external root from CloudCacheDirs is used anyway.
        if (resultPath.isEmpty()) {
            resultPath = CloudCacheDirs.getExternalRoot().getPath();
            KLog.info(LogModule.restore, "还原时无法遍历到sd路径采用android默认路径:" + resultPath);
            if (!CloudStorage.isDirectoryWritable(PathUtils.normalize(resultPath))) {
                KLog.error(LogModule.restore, "还原时获取到的路径依然不可写:" + resultPath);
            }
        }

        sdCardPath = PathUtils.normalize(resultPath);
        KLog.info(LogModule.restore, "还原时最终获取到的sd卡路径为:" + sdCardPath);
        return sdCardPath;
    }

    private void insertMediaRecord(File file) {
        if (file.exists()) {
            // Only mime type, path and size are written; a missing file inserts nothing.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, DatabaseManager.getMimeType(file.getPath()));
            values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
            values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private void registerFile(File file) {
        String newFilePath = file.getPath();
        // A negative id means MediaStore has no row for the path, so one is inserted; insert
        // errors are logged and swallowed so the restore continues.
        long sysId = MediaStoreUtils.getMediaId(context, newFilePath);
        if (sysId < 0) { // not in MediaStore yet
            try {
                insertMediaRecord(file);
            } catch (Exception e) {
                KLog.error(LogModule.restore, KLog.describeThrowable(e));
            }
        }
    }

    /**
     * Reuses a verified existing file by reporting full progress and result 0, then finishing as
     * after a download. A null listener skips the progress callbacks.
     */
    private int onFileExists(CloudMediaItem item, File target, ItemUpdateListener listener) {
        // File is already downloaded and verified, so we just need to run callbacks to
        // update the picture.
        KLog.info(LogModule.restore, "file exist " + target.getAbsolutePath());
        if (listener != null) {
            listener.onTextUpdated(12, 2, item.getName());
            listener.onTimeUpdated(12, 2, item.getName(), item.getSize(), item.getSize());
            listener.onCountUpdated(12, 2, item.getName(), 0);
        }
        item.setDisplayName(target.getName());
        item.setExtraInfo(target.getAbsolutePath());
        finishRestore(item);
        return 0;
    }

    private void finishRestore(CloudMediaItem item) {
        String filePath = item.getExtraInfo();
        File targetFile = new File(filePath);
        registerFile(targetFile);
        // The id is read again after registerFile so a newly inserted record is found; a negative
        // id leaves the local row and the media scanner untouched.
        long sysId = MediaStoreUtils.getMediaId(context, targetFile.getPath());
        KLog.debug(LogModule.restore, "restore success : new sys id " + sysId);
        // Only items whose isResultOk is true have the ExpandPictureDao record for this path
        // removed.
        if (item.isResultOk()) {
            ExpandPictureDao.getInstance(context).deleteByPath(filePath);
        }
        if (sysId >= 0) {
            updateLocalPicture(item, sysId, targetFile);
            // notify media scanner.
            ThumbnailUtils.notifyMediaScanner(context, targetFile);
        }
    }

    private int lookupMediaId(String absolutePath, long size) {
        // Returns the int that isThumbnailNeeded gives for the image's width, height and the file
        // size; updatePictureRecord stores it as the priority.
        int[] resolution = com.cmcm.cloud.util.ThumbnailUtils.readImageSize(absolutePath);
        return ThumbnailUtils.isThumbnailNeeded(resolution[0], resolution[1], size, context);
    }

    private CloudMediaItem updatePictureRecord(CloudMediaItem pic, CloudMediaItem dbPic, File file, long sysId) {
        dbPic.setExtraInfo(file.getPath());
        // getDateModified of the row now holds the MediaStore id, the value LocalMediaScanner
        // compares against its key sets.
        dbPic.setDateModified(sysId);
        // Priority is computed only for rows not yet marked and the mark is then set, so this path
        // reads the image size at most once per row.
        if (!dbPic.isMarked()) {
            dbPic.setPriority(lookupMediaId(file.getAbsolutePath(), file.length()));
            dbPic.setMarked(true);
        }
        dbPic.setBackedUp(false);
        dbPic.setDisplayName(pic.getDisplayName());
        dbPic.setLocalPath(ThumbnailUtils.buildCacheKey(pic));
        dbPic.setSize(file.length());
        dbPic.setResultCode(0);
        return dbPic;
    }

    private void updateLocalPicture(CloudMediaItem from, long id, File file) {
        // Looks the row up by the item's id, not by the MediaStore id passed in as id; no row
        // means nothing is written.
        CloudMediaItem dbPic = ((PictureTaskDao) database).getById(from.getId());
        if (dbPic != null) {
            dbPic = updatePictureRecord(from, dbPic, file, id);
            database.updateRow(dbPic);
        }
    }

    @Override
    public void stop() {
        // Pauses downloads on the PhotoCloudManager this restorer created in its constructor.
        client.pauseDownload();
    }

    private DownloadCallback createProgressReporter(CloudMediaItem cloudPicture, ItemUpdateListener listener) {
        if (listener == null) {
            return null;
        }
        return new ProgressReporter(this, cloudPicture, listener);
    }
}
