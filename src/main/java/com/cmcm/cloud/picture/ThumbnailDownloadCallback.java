/*
 * Forwards download start, progress and result events for one picture to the owning loader's
 * listener, skipping them when no listener is set. Every event passes the fixed values 12 and 2
 * and the picture's name. Progress also passes curSize and the picture's getSize2, and the result
 * passes its progress argument.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.photo.DownloadCallback;

class ThumbnailDownloadCallback implements DownloadCallback {
    final PictureThumbnailLoader owner;
    final CloudMediaItem picture;

    ThumbnailDownloadCallback(PictureThumbnailLoader owner, CloudMediaItem picture) {
        this.owner = owner;
        this.picture = picture;
    }

    @Override
    public void onStart() {
        if (owner.listener != null) {
            owner.listener.onTextUpdated(
                    12,
                    2,
                    picture.getName());
        }
    }

    @Override
    public void onProgress(long curSize) {
        if (owner.listener != null) {
            owner.listener.onTimeUpdated(
                    12,
                    2,
                    picture.getName(), curSize, picture.getSize2());
        }
    }

    @Override
    public void onResult(int progress) {
        if (owner.listener != null) {
            owner.listener.onCountUpdated(
                    12,
                    2,
                    picture.getName(), progress);
        }
    }
}
