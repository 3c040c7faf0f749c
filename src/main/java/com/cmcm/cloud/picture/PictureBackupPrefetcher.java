/*
 * Backs up local pictures to the cloud one key at a time. prefetch hands a batch to
 * PictureUrlTask, which fills each item's backup info and requests upload data for it. fetchAt
 * then checks the picture's database row and verifies the prepared item: source file, hash and
 * names, local thumbnail. It then takes the item and uploads it through PhotoCloudManager with a
 * PictureBackupCallback, which reports progress and records the upload. A zero code means success;
 * failures return negative codes, and most are also sent as CloudEngineErrorReport entries.
 */
package com.cmcm.cloud.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.common.util.DatabaseManager;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.PictureStatusUpdater;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.photo.TransferCallback;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.prefetch.Prefetcher;
import com.cmcm.cloud.picture.dao.CloudPictureDao;
import com.cmcm.cloud.picture.dao.PictureVerifyFailedDao;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.report.CloudEngineErrorReport;
import com.cmcm.cloud.util.MediaStoreUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 把图片从本地备份到云
 * 
 */
public class PictureBackupPrefetcher implements Prefetcher {

	private Context context;
	private PhotoCloudManager cloudManager;
	private PictureUrlTask urlTask;
	private CloudPictureDao pictureDao;

	public PictureBackupPrefetcher(Context context) {
		this.context = context;
		cloudManager = new PhotoCloudManager(UserCredentials.getInstance());
		// The url task gets the same PhotoCloudManager that the uploads use.
		urlTask = new PictureUrlTask(context, cloudManager);
		pictureDao = CloudPictureDao.getInstance(context);
	}

    private static void reportError(int errorCode, String path, String msg) {
        // Every report here uses op type 1 and category 12; only the code, path and message vary.
        new CloudEngineErrorReport().setOpType(1).setCategory(12).setErrCode(errorCode).setFilePath(path).setErrInfo(msg).report();
    }

	@Override
	public int prefetch(List keyList) {
		KLog.debug(LogModule.alone, "backupPrepare " + keyList.size());

		// The returned count comes straight from the url task.
		return urlTask.prefetch(keyList);
	}

	@Override
	public void clear() {
		urlTask.clear();
	}

	private boolean isInCloud(String key) {
		// Keys are row ids written as decimal strings; a non-numeric key makes Long.parseLong
		// throw NumberFormatException.
		long id = Long.parseLong(key);
		CloudMediaItem picture = ((CloudPictureDao) pictureDao).getById(id);
		// True when there is no row for the id or its flags are not 1, so only rows flagged 1 go
		// on to upload.
		return picture == null || picture.getFlags() != 1;
	}

	private int notifyCloudExists(ItemUpdateListener listener, int position, String key) {
		// The same code is returned whether or not the callbacks ran, so this path never returns
		// 0.
		int errorCode = -2200014;

		long id = Long.parseLong(key);
		CloudMediaItem picture = ((CloudPictureDao) pictureDao).getById(id);

		if (picture != null && listener != null) {
			// Replays start, full-size progress and a zero finish, so the listener shows the item
			// as done and saveUploadedPicture marks the row.
			TransferCallback callback = new PictureBackupCallback(this, picture, position, listener);
			callback.onStart();
			callback.onProgress(picture.getSize2());
			callback.onFinish(0);
		}

		return errorCode;
	}

	@Override
	public int fetchAt(String key, int position, ItemUpdateListener listener) {
		int code;

		// Checked before the url task is touched, so such keys never reach verification or upload.
		if (isInCloud(key)) {
			KLog.info(LogModule.backup,"文件在云端");
			code = notifyCloudExists(listener, position, key);
			return code;
		}

		CloudMediaItem picture = (CloudMediaItem) urlTask.get(key);
		if (picture == null) {
			// No prepared item for the key; this case is logged but not reported.
			code = -2200012;
			KLog.error(LogModule.backup, "cannot find picture with key(id):" + key);
			return code;
		}

		// Verification may write derived fields into the item, or delete database rows when the
		// source is gone.
		code = verifyPicture(picture);
		if (code != 0) {
            reportError(code, picture.getExtraInfo(), "verify picture failed");
			return code;
		}

		picture = (CloudMediaItem) urlTask.take(key, true);

		if (picture == null) {
			code = urlTask.getCurrentPage();
			// When no item comes back, the code kept from the last upload-list request is used,
			// and 0 becomes -2200015, so this path never returns success.
			code = (code == 0) ? -2200015 : code;
			KLog.error(LogModule.backup, "cannot request picture url key(id):" + key + " errorCode:" + code);
            reportError(code, "", "request url failed");
			return code;
		}

		code = uploadPicture(picture, position, listener);

		if (code == 0) {
			KLog.info(LogModule.backup, "backup picture name:" + picture.getName() + ", server name:"
					+ picture.getName2());

			// Cloud picture data is refreshed only after a successful upload.
			PictureStatusUpdater.updateCloudPictureData(this.context);
		} else {
            reportError(code, picture.getExtraInfo(), "upload picture failed");
		}

		return code;
	}

	private int uploadPicture(CloudMediaItem picture, int position, ItemUpdateListener listener) {
		// Without a listener there is no callback, so this upload triggers neither progress
		// updates nor saveUploadedPicture.
		PictureBackupCallback callback = null;
		if (listener != null) {
			callback = new PictureBackupCallback(this, picture, position, listener);
		}

		KLog.debug(LogModule.backup,
				String.format("need=%s md5=%s path=%s", Integer.valueOf(picture.getMediaType()), picture.getHash(), picture
						.getExtraInfo()));

		// The request carries the hash, the source path from getExtraInfo, the cloud path and the
		// size from getSize2.
		AlbumQuery request = new AlbumQuery();
		request.setHash(picture.getHash());
		request.setLocalPath(picture.getExtraInfo());
		request.setRemotePath(picture.getCloudPath());
		request.setSize(picture.getSize2());

		// 媒体类型为1时不上传, 直接回调完成
		int code;
		if (picture.getMediaType() != 1) {
			// The code from loadAlbum is returned unchanged.
			code = cloudManager.loadAlbum(request, callback);
		} else {
			code = finishWithoutUpload(callback, picture);
		}

		return code;
	}

	private int finishWithoutUpload(TransferCallback callback, CloudMediaItem picture) {
		// With no listener it returns 0 and makes no calls; otherwise it replays start, full-size
		// progress and a zero finish, as notifyCloudExists does.
		if (callback == null) {
			return 0;
		}
		callback.onStart();
		long size = picture.getSize2();
		callback.onProgress(size);
		callback.onFinish(0);
		return 0;
	}

	@Override
	public void stop() {
		cloudManager.pauseSync();
	}

	/**
	 * 校验待备份图片: 检查源文件, 补全备份信息, 生成缩略图
	 * 
	 * @param picture
	 * @return
	 */
	public int verifyPicture(CloudMediaItem picture) {
		int code;
		// The steps run in this order and stop at the first non-zero code; fillBackupInfo reads
		// the source file only after checkBackupInfo has found it.
		code = checkBackupInfo(picture);
		if (code != 0) {
			return code;
		}

		code = fillBackupInfo(picture);
		if (code != 0) {
			return code;
		}

		code = ensureLocalThumbnail(picture);
		if (code != 0) {
			return code;
		}

		return 0;
	}

	private int checkBackupInfo(CloudMediaItem picture) {
		int errorCode = -2200007;

		String path = picture.getExtraInfo();
		// An empty source path is reported with the item's names and flags in the message.
		if (TextUtils.isEmpty(path)) {
			KLog.error(LogModule.backup, "待备份path为空");
			String msg = "backup verifyPictureBackupInfo : sysId " + picture.getDateModified() + ", name "
					+ picture.getName() + ", parent " + picture.getParentPath() + ", local "
					+ picture.isMarked() + ", cloud " + picture.isPinned();
            reportError(errorCode, picture.getExtraInfo(), msg);
			return errorCode;
		}

		File srcFile = new File(path);
		if (!srcFile.exists()) {
			// When the source file is gone, its database rows and media store entry are cleaned
			// up; fetchAt reports the -100400 code.
			pictureDao.deleteUnflaggedByPath(path);
			pictureDao.updateClientAndServerStatusByPath(path);
			MediaStoreUtils.removeFromMediaStore(context, path);
			KLog.error(LogModule.backup, "待备份的源文件不存在:" + path);
			errorCode = -100400;
			return errorCode;
		}

		if (TextUtils.isEmpty(picture.getDisplayName())) {
			// Defaults the display name to the file name from the path, so the check below fails
			// only if both names are still empty; in that case the media scanner is told about the
			// file with zero sizes.
			picture.setDisplayName(PathUtils.getFileName(path));
		}

		if (TextUtils.isEmpty(picture.getName2()) && TextUtils.isEmpty(picture.getDisplayName())) {
			ThumbnailUtils.notifyMediaScannerWithSize(context, srcFile, 0L, 0L);
			KLog.error(LogModule.backup, "pic server and name is null path:" + picture.getExtraInfo());
			errorCode = -100102;
			return errorCode;
		}

		return 0;
	}

	/**
	 * Static so that PictureUrlTask.prepareItems can call it too, which ignores the return code.
	 * Each field is filled only when its check finds it empty.
	 */
	public static int fillBackupInfo(CloudMediaItem picture) {
		int code;
		String hash = picture.getHash();
		if (TextUtils.isEmpty(hash)) {
			String alert = null;
			try {
				// The hash drives the derived source name, file name and fallback tag. Any
				// exception leaves the hash empty, and its message goes into the report.
				hash = LogSanitizer.computeHash(new File(picture.getExtraInfo()));
				picture.setHash(hash);
				picture.setSourceName(ThumbnailUtils.appendSuffixTwo(hash));
				picture.setFileName(ThumbnailUtils.appendSuffixOne(hash));
				picture.setTag(ThumbnailUtils.buildFallbackKey(picture));
			} catch (Exception e) {
				alert = e.getMessage();
			}

			if (TextUtils.isEmpty(hash)) {
				String errorPath = picture.getExtraInfo();
				String msg = "backup picture, source file can't get md5. " + alert;
				KLog.error(LogModule.backup, msg + " " + errorPath);
				code = -2202001;
                reportError(code, errorPath, msg);
				return code;
			}
		}

		// Also covers items that already had a hash but no tag.
		if (TextUtils.isEmpty(picture.getTag())) {
			picture.setTag(ThumbnailUtils.buildFallbackKey(picture));
		}

		if (TextUtils.isEmpty(picture.getName2())) {
			picture.setName(picture.getDisplayName());
		}

		if (TextUtils.isEmpty(picture.getServerPath())) {
			// The server path is a fingerprint of the source file, set only when not already
			// present.
			String fp = LogSanitizer.computeFingerprint(new File(picture.getExtraInfo()));
			picture.setServerPath(fp);
		}
		return 0;
	}

	/**
	 * 创建缩略图
	 * 
	 * @param picture
	 * 
	 */
	private int ensureLocalThumbnail(CloudMediaItem picture) {
		int code = 0;

		String path = picture.getExtraInfo();
		boolean success = true;

		File dstFile = new File(picture.getLocalFilePath());
		// An existing file at the local file path counts as done; only a missing one leads to a
		// new thumbnail.
		if (!dstFile.exists()) {
			Bitmap bm = createThumbnail(path);
			if (bm != null) {
				saveThumbnail(picture, bm);
			} else {
				success = false;
			}

			if (bm != null && !bm.isRecycled()) {
				// Recycled once written, since only the file is needed afterwards.
				bm.recycle();
			}
		}

		if (!success) {
			// On failure the path goes into the verify-failed table, and the picture's rows are
			// cleaned up as for a missing source file.
			PictureVerifyFailedDao.getInstance(this.context).insertPath(path);

			pictureDao.deleteUnflaggedByPath(path);
			pictureDao.updateClientAndServerStatusByPath(path);
			code = -100401;
		}

		return code;
	}

	private static Bitmap createThumbnail(String path) {
		// Loads a thumbnail of the source with size argument 320; a null result is reported here
		// with -2202012 and passed back to the caller.
		Bitmap bitmap = com.cmcm.cloud.util.ThumbnailUtils.loadThumbnail(path,
				320);
		if (bitmap == null) {
			KLog.error(LogModule.backup, "生成bitmap为null, [path:]" + path);
			reportError(-2202012, path, "createImageThumbnail failed");
		}
		return bitmap;
	}

	private static boolean saveThumbnail(CloudMediaItem picture, Bitmap bm) {
		boolean success = true;

		File dst = new File(picture.getLocalFilePath());
		// An existing file is kept, and the EXIF copy and marking still run on it.
		if (!dst.exists()) {
			success = writeBitmapFile(bm, dst);
		}

		if (success) {
			com.cmcm.cloud.util.ThumbnailUtils.copyExifAttributes(picture.getExtraInfo(), dst.getPath());
			com.cmcm.cloud.util.ThumbnailUtils.markCompressedByCm(dst.getPath());
		}

		return success;
	}

	private static boolean writeBitmapFile(Bitmap bm, File dst) {
		boolean success = true;

		InputStream is = null;

		try {
			is = com.cmcm.cloud.util.ThumbnailUtils.compressToStream(bm, 80);

			File path = dst.getParentFile();
			// Creates missing parent directories before the write.
			if (path != null && !path.exists()) {
				path.mkdirs();
			}

			success = DatabaseManager.writeToFile(is, dst);

		} catch (Exception e) {
			// Any exception, including one from compression, gives false and a -2202011 report;
			// the finally block closes the stream either way.
			success = false;
			String msg = KLog.describeThrowable(e);
			KLog.error(LogModule.backup, "待备份图片保存到文件出错,msg:" + msg);
            reportError(-2202011, dst.getPath(), "createBitmapFile failed " + msg);
		} finally {
			IoUtils.closeQuietly(is);
		}
		return success;
	}

	public void saveUploadedPicture(CloudMediaItem result) {
		// Called from PictureBackupCallback.onFinish after a zero code. An existing row is pinned,
		// has its upload flag cleared and takes the hash, names and tag from the result; its local
		// path is set only when empty.
		if (pictureDao != null) {

			CloudMediaItem dbItem = ((CloudPictureDao) pictureDao).getById(result.getId());
			if (dbItem != null) {
				dbItem.setPinned(true);
				dbItem.setUploaded(false);
				dbItem.setHash(result.getHash());
				dbItem.setFileName(result.getFileName());
				dbItem.setSourceName(result.getSourceName());
				dbItem.setTag(result.getTag());
				dbItem.setName(result.getName2());
				if (TextUtils.isEmpty(dbItem.getLocalPath())) {
					dbItem.setLocalPath(ThumbnailUtils.buildCacheKey(result));
				}
				pictureDao.updateRow(dbItem);
			} else {
				// With no row for the id, the result itself is inserted, pinned and unmarked, with
				// getName2 as its display name and a cache key as its local path.
				result.setPinned(true);
				result.setMarked(false);
				result.setUploaded(false);
				result.setDisplayName(result.getName2());
				result.setLocalPath(ThumbnailUtils.buildCacheKey(result));
				pictureDao.insert(result);
			}
		}
	}

}
