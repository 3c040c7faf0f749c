/*
 * Chooses and starts the image load for one pager page. load tries, in order, the item's
 * extra-info path, its thumbnail file (only when a source name is set) and its local file, and
 * starts an ImageLoadTask on the first that exists. In the last case it also shows the loading
 * view and starts a ThumbnailTask. When that task finishes, onFallback hides the loading view and
 * loads the thumbnail file. release cancels both tasks and drops the view references.
 */
package com.jalmebex.ui.backup.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalmebex.PicFolder.R;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.io.File;

class PhotoLoader implements LoadCallback {
    final PhotoDetailAdapter adapter;

    CloudMediaItem photo;
    ImageView imageView;
    View loadingView;
    ImageLoadTask loadTask;

    ThumbnailTask pendingTask;

    PhotoLoader(PhotoDetailAdapter adapter, CloudMediaItem photo, ImageView imageView, View loadingView) {
        this.adapter = adapter;
        this.photo = photo;
        this.imageView = imageView;
        this.loadingView = loadingView;
    }

    void load() {
        String localFilePath = photo.getExtraInfo();
        // Early return: a found extra-info file skips the thumbnail fetch and the loading view.
        if (localFilePath != null && new File(localFilePath).exists()) {
            loadTask = new ImageLoadTask(adapter, localFilePath, imageView, 3, photo.getRetryCount());
            loadTask.load();
            return;
        }

        if (!TextUtils.isEmpty(photo.getSourceName())) {
            String thumbFilePath = photo.getThumbFilePath();

            if (new File(thumbFilePath).exists()) {
                loadTask = new ImageLoadTask(adapter, thumbFilePath, imageView, 1, photo.getRetryCount());
                loadTask.load();

                return;
            }
        }

        if (!TextUtils.isEmpty(photo.getFileName())) {
            localFilePath = photo.getLocalFilePath();
            if (new File(localFilePath).exists()) {
                loadTask = new ImageLoadTask(adapter, localFilePath, imageView, 1, photo.getRetryCount());
                loadTask.load();
            } else {
                // No local file: a placeholder shows until the fetched thumbnail loads.
                imageView.setImageResource(R.drawable.junk_tag_photo_scolled_empty);
            }

            loadingView.setVisibility(View.VISIBLE);
            pendingTask = new ThumbnailTask(adapter, photo, this);
            pendingTask.start();
        }
    }

    @Override
    public void onFallback() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // Both are null after release, so a fetch that finishes after the page is destroyed starts
        // no load.
        if (imageView != null && photo != null) {
            String thumbPath = photo.getThumbFilePath();
            loadTask = new ImageLoadTask(adapter, thumbPath, imageView, 1, photo.getRetryCount());
            loadTask.load();
        }
    }

    void release() {
        if (loadTask != null) loadTask.cancel();
        if (pendingTask != null) pendingTask.cancel();

        photo = null;
        imageView = null;
        loadingView = null;
    }
}
