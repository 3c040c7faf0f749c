/*
 * Collects the items from a successful upload-list result into the list that
 * PictureUrlTask.selectItems returns; a non-zero result adds nothing.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.photo.UploadCallback;

import java.util.List;

class UrlResultCallback implements UploadCallback {

	final PictureUrlTask owner;
	final List results;

	UrlResultCallback(PictureUrlTask owner, List results) {
		this.owner = owner;
		this.results = results;
	}

	@Override
	public void onResult(int errorCode, List keyList) {
		if (errorCode == 0) {
			results.addAll(keyList);
		}
	}
}
