/*
 * Forwards download callbacks to an ItemUpdateListener, tagging each with the fixed module 12,
 * action 2 and the picture's name, the same values onFileExists reports for reused files.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.photo.DownloadCallback;

class ProgressReporter implements DownloadCallback {
    private final int moduleType;
    private final int actionType;
    private CloudMediaItem picture;
    private final ItemUpdateListener listener;
    final PictureRestorer restorer;

    /**
     * The listener is dereferenced without checks; createProgressReporter builds one only when a
     * listener exists.
     */
    public ProgressReporter(PictureRestorer restorer, CloudMediaItem picture, ItemUpdateListener listener) {
        this.restorer = restorer;
        moduleType = 12;
        actionType = 2;
        this.picture = picture;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.onTextUpdated(moduleType, actionType, picture.getName());
    }

    @Override
    public void onProgress(long size) {
        // Progress is bytes so far against the picture's getSize total.
        listener.onTimeUpdated(moduleType, actionType, picture.getName(), size, picture.getSize());
    }


    @Override
    public void onResult(int result) {
        listener.onCountUpdated(moduleType, actionType, picture.getName(), result);
    }

}
