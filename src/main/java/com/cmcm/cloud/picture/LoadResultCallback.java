/*
 * Copies the pictures delivered to onResult into the list supplied by
 * PictureThumbnailLoader.fetchPicture and ignores the result code; the caller reads that list as
 * soon as requestDownloadUrls returns.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.photo.UploadCallback;

import java.util.List;

class LoadResultCallback implements UploadCallback {
    final PictureThumbnailLoader owner;
    final List results;

    LoadResultCallback(PictureThumbnailLoader owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void onResult(int result, List pictures) {
        this.results.addAll(pictures);
    }
}
