/*
 * Downloads one cloud thumbnail for a picture recorded in the local database. loadThumbnail looks
 * the picture up by id and asks PhotoCloudManager for its download info through
 * LoadResultCallback. It then builds a DownloadRequest whose key, size and md5 depend on the
 * thumbnail size, and downloads to a temporary file, with progress reported through
 * ThumbnailDownloadCallback to the listener. The file is renamed into place and then either
 * md5-verified (middle size) or marked. Each loader serves one load: after it returns or stop() is
 * called, loadThumbnail throws, and errorCode keeps the outcome of the last step that set it.
 */
package com.cmcm.cloud.picture;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cloud.common.util.DatabaseManager;
import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.data.picture.storage.ThumbnailSize;
import com.cmcm.cloud.picture.dao.CloudPictureDao;
import com.cmcm.cloud.picture.dao.PictureTaskDao;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.net.http.transfer.DownloadRequest;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.account.UserCredentials;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载缩略图
 *
 */
public class PictureThumbnailLoader {

    private final PhotoCloudManager transferManager;
    private final CloudPictureDao database;
    /**
     * Starts at -1 and is 0 after a full success; lookup failures leave it unchanged, so a missing
     * picture or empty hash reports -1.
     */
    private volatile int errorCode;
    private volatile boolean loading;
    private volatile boolean stopped;
    /**
     * Read by ThumbnailDownloadCallback on every event; a null listener disables progress
     * reporting.
     */
    ItemUpdateListener listener;

    public PictureThumbnailLoader(Context context) {
        UserCredentials credentials = UserCredentials.getInstance();
        this.transferManager = new PhotoCloudManager(credentials);
        this.database = CloudPictureDao.getInstance(context);
        this.errorCode = -1;
        this.loading = false;
        this.stopped = false;
    }

    /**
     * 根据ThumbnailType的大小，加载相应大小的图片，
     *
     * @param picId         图片Id
     * @param localPath     图片下载到本地的路径
     * @param thumbnailType 图片类型
     */
    public void loadThumbnail(long picId, String localPath, ThumbnailSize thumbnailType) {
        // stopped is set once a load returns, so a second call on the same instance throws.
        if (stopped) {
            throw new IllegalStateException("already stopped");
        }
        loading = true;
        loadInternal(picId, localPath, thumbnailType);
        loading = false;
        stopped = true;
    }

    private void loadInternal(long picId, String localPath, ThumbnailSize thumbnailType) {
        KLog.debug(LogModule.restore, "PictureThumbnailLoader key:" + picId + " thumbnailType:" + thumbnailType);
        CloudMediaItem localPicture = ((PictureTaskDao) database).getById(picId);
        if (localPicture == null) {
            KLog.error(LogModule.restore, "loadImage error, cannot find pic with key " + picId);
            return;
        }
        if (TextUtils.isEmpty(localPicture.getHash())) {
            KLog.error(LogModule.restore, "loadImage error, md5 is empty, key: " + picId);
            return;
        }

        // A null result means the URL request returned a non-zero code or no pictures; errorCode
        // then holds that request's code, which is 0 when the list came back empty.
        CloudMediaItem remotePicture = fetchPicture(localPicture);
        if (remotePicture == null) {
            KLog.error(LogModule.restore, "loadImage error, request url failed, key: " + picId);
            return;
        }
        // 创建下载的请求参数
        DownloadRequest request = createRequest(remotePicture, localPicture, thumbnailType);
        // 先下载到临时文件，下载成功后重命名为 localPath。
        String tempPath = localPath + ".cm_cache";

        // 小图请求使用模式 1
        if (thumbnailType == ThumbnailSize.small) {
            request.setMode(1);
        }

        // 下载数据。
        errorCode = downloadFile(tempPath, request, remotePicture);
        // On any download failure the partial temp file is deleted, so localPath never holds an
        // incomplete file.
        if (errorCode != 0) {
            DatabaseManager.deleteFile(tempPath);
            KLog.error(LogModule.restore, "load thumb failed, errCode:" + errorCode + " path:" + localPath);
            return;
        }
        // 重命名下载的数据文件
        if (DatabaseManager.renameFile(tempPath, localPath) != 1) {
            // Any renameFile result other than 1 counts as a failure and removes the temp file.
            errorCode = -100404;
            DatabaseManager.deleteFile(tempPath);
            KLog.error(LogModule.restore, "thumb file rename failed :" + tempPath);
            return;
        }

        // 中图校验MD5，其余类型直接标记图片
        if (thumbnailType != ThumbnailSize.middle) {
            // Sizes other than middle are marked right after the rename, with no content check.
            com.cmcm.cloud.util.ThumbnailUtils.markCompressedByCm(localPath);
        } else {
            // 只中图做md5校验，校验失败则删除文件
            boolean md5Verify = verifyFileMd5(localPath, request.getMd5());
            // The expected value is the request md5, which for middle thumbnails is always the
            // picture hash; a mismatch deletes the renamed file, so nothing is left at localPath.
            if (!md5Verify) {
                errorCode = -100403;
                DatabaseManager.deleteFile(localPath);
                KLog.error(LogModule.restore, "loadInternal file verification failed");
            } else {
                com.cmcm.cloud.util.ThumbnailUtils.markCompressedByCm(localPath);
            }
        }
    }

    /**
     * md5校验
     *
     * @param filePath 文件路径
     * @param cloudMD5 服务器提供的MD5
     * @return 校验结果，true通过
     */
    private boolean verifyFileMd5(String filePath, String cloudMD5) {
        // An empty computed digest counts as a failure; otherwise the comparison ignores case, and
        // a null cloudMD5 fails.
        boolean md5Verify = false;
        File file = new File(filePath);
        String fileMd5 = LogSanitizer.fileMd5(file);
        if (!TextUtils.isEmpty(fileMd5)) {
            md5Verify = fileMd5.equalsIgnoreCase(cloudMD5);
            if (!md5Verify) {
                KLog.error(LogModule.alone, "fileMd5=" + fileMd5 + ",cloudMD5=" + cloudMD5);
            }
        }
        return md5Verify;
    }

    /**
     * 获取远程图片URL
     *
     * @param pic 本地图片的信息
     * @return 远程图片的信息
     */
    private CloudMediaItem fetchPicture(CloudMediaItem pic) {
        // Wraps the single picture in a one-element list for the batch URL request and uses only
        // the first result.
        List<CloudMediaItem> localPictures = new ArrayList<CloudMediaItem>();
        localPictures.add(pic);
        List<CloudMediaItem> remotePictures = new ArrayList<CloudMediaItem>();
        errorCode = transferManager.requestDownloadUrls(localPictures, new LoadResultCallback(this, remotePictures));
        if ((errorCode != 0) || remotePictures.isEmpty()) {
            return null;
        }
        return remotePictures.get(0);
    }


    /**
     * 构建下载的请求
     *
     * @param remotePictureInfo 远程图片的信息
     * @param localPictureInfo  本地图片的信息
     * @param thumbnailType 图片类型
     * @return Download Request
     */
    private DownloadRequest createRequest(CloudMediaItem remotePictureInfo,
                            CloudMediaItem localPictureInfo,
                            ThumbnailSize thumbnailType) {
        // For middle, the key is cloudId with getMiddleSize, else remoteId with getSize2. For
        // small, the key is the folder value with md5 set to getFileName and no size, else
        // remoteId. Other sizes use remoteId. Example: a middle request with an empty cloudId gets
        // key remoteId, size getSize2 and md5 getHash.
        String key;
        DownloadRequest request = new DownloadRequest();

        if ((thumbnailType == ThumbnailSize.middle)) {
            if (!TextUtils.isEmpty(remotePictureInfo.getCloudId())) {
                // 中图优先使用cloudId下载
                key = remotePictureInfo.getCloudId();
                request.setSize(localPictureInfo.getMiddleSize());
                request.setMd5(localPictureInfo.getHash());
            } else {
                key = remotePictureInfo.getRemoteId();
                request.setSize(localPictureInfo.getSize2());
                request.setMd5(localPictureInfo.getHash());
            }
        } else if (thumbnailType == ThumbnailSize.small) {
            if (!TextUtils.isEmpty(remotePictureInfo.getFolder())) {
                // 小图优先使用小图下载地址
                key = remotePictureInfo.getFolder();
                request.setMd5(localPictureInfo.getFileName());
            } else {
                key = remotePictureInfo.getRemoteId();
                request.setSize(localPictureInfo.getSize2());
                request.setMd5(localPictureInfo.getHash());
            }
        } else {
            key = remotePictureInfo.getRemoteId();
            request.setSize(localPictureInfo.getSize2());
            request.setMd5(localPictureInfo.getHash());
        }

        request.setKey(key);
        return request;
    }

    /**
     * 下载缩略图到指定的local文件
     *
     * @param localPath     local文件路径
     * @param request       下载的请求
     * @param remotePicture 远程图片的信息
     * @return 错误码
     */
    private int downloadFile(String localPath, DownloadRequest request, CloudMediaItem remotePicture) {
        // The request file name is the temp file's own name, e.g. "a.jpg.cm_cache" for
        // "/x/a.jpg.cm_cache"; loadInternal treats a returned 0 as success.
        request.setFileName(new File(localPath).getName());
        request.setSavePath(localPath);
        return transferManager.downloadFile(request, new ThumbnailDownloadCallback(this, remotePicture));
    }

    /**
     * Only blocks later loadThumbnail calls; loadInternal never reads stopped, so a load already
     * running finishes.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * 获取最后一次执行返回的错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        // errorCode is volatile, so another thread can read the code once the load is over.
        return errorCode;
    }
}
