package com.cmcm.cloud.picture;

import android.content.Context;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 上传图片并获取url
 * 
 */
public class PictureUrlTask extends AbstractPictureTask {

	public PictureUrlTask(Context context, PhotoCloudManager client) {
		super(context, client);
	}

	/**
	 * An empty list is only logged, and a null one gives an empty result. uploadList's return code
	 * is kept for fetchAt to read through getCurrentPage.
	 */
	@Override
	protected List selectItems(List keyList) {
		if (keyList == null || keyList.isEmpty()) {
			KLog.error(LogModule.backup, "request url, picture list is empty");
			if (keyList == null) {
				return new ArrayList();
			}
		}
		prepareItems(keyList);
		List results = new ArrayList();

		int code = getClient().uploadList(keyList, new UrlResultCallback(this, results));

		setCurrentPage(code);
		return results;
	}

	/**
	 * Fills hash and names on each item before upload; individual failures are ignored here.
	 */
	private void prepareItems(List keyList) {
		Iterator iterator = keyList.iterator();
		while (iterator.hasNext()) {
			CloudMediaItem picture = (CloudMediaItem) iterator.next();
			PictureBackupPrefetcher.fillBackupInfo(picture);
		}
	}
}
