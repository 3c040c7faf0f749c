/*
 * Loads one folder thumbnail in the background for CloudGalleryFolderView. loadInBackground asks
 * the folder view for a path. With a path it reads the file through thumbLoader; without one it
 * fetches the cloud thumbnail through fallbackLoader, using a transfer task that cancel stops.
 * When loading ends, onPostLoad hands the task to the folder view's handler as message 1, and
 * applyThumbnail puts the bitmap on the cell whose image view is tagged with this item.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.jalmebex.ui.backup.image.AsyncImageTask;
import com.jalmebex.ui.backup.image.BitmapCallback;
import com.jalmebex.ui.backup.image.ImageRequest;
import com.jalmebex.ui.backup.image.FileImageRequest;
import com.jalmebex.ui.backup.image.LoadContext;
import com.jalmebex.ui.backup.image.LoadResult;
import com.jalmebex.ui.backup.helper.CloudThumbnailRequest;
import com.jalmebex.ui.backup.widget.RoundedBitmapDrawable;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.PictureThumbnailLoader;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

class ThumbnailLoadTask extends AsyncImageTask {
    final CloudGalleryFolderView folderView;
    private final CloudMediaItem folderItem;
    /**
     * The limit and counter belong to each task instance; the adapter creates a new task on every
     * getView, so each one starts at zero.
     */
    int maxBatchSize = 3;
    int requestCount = 0;
    private PictureThumbnailLoader transferTask;

    public ThumbnailLoadTask(CloudGalleryFolderView owner, CloudMediaItem item) {
        folderView = owner;
        this.folderItem = item;
    }

    @Override
    protected void onLoaded(Bitmap bitmap) {
        // The callback comes from a static getter on ImageRequest, so it is shared rather than
        // tied to this task; nothing happens when none is set.
        BitmapCallback callback = ImageRequest.getBitmapCallback();
        if (callback != null) callback.onBitmap(bitmap);
    }

    @Override
    public synchronized void cancel() {
        super.cancel();
        // transferTask is only set on the cloud path, so after a file load cancel runs only the
        // base cancel.
        if (transferTask != null) transferTask.stop();
    }

    @Override
    protected LoadResult loadInBackground(LoadContext context) {

        String path = folderView.resolveThumbPath(folderItem);

        // Cancel and reset once the request count exceeds the limit
        requestCount++;
        // With maxBatchSize 3, the fourth loadInBackground on this instance cancels it and restarts
        // the count at 0. The load below still runs.
        if (requestCount > maxBatchSize) {
            cancel();
            requestCount = 0;
        }
        LoadResult result;
        // Both requests use priority 2, and the file request also carries the item's retry count.
        if (path != null) result = folderView.thumbLoader.load(new FileImageRequest(path, folderItem.getRetryCount())
                .setPriority(2), this);
        else {
            transferTask = EngineOperator.getQuickPicModel().getThumbnailLoader();

            result = folderView.fallbackLoader.load(new CloudThumbnailRequest(folderItem, transferTask)
                    .setPriority(2), this);
        }
        return result;
    }

    @Override
    protected void onPostLoad(Bitmap bitmap) {
        Message message = folderView.handler.obtainMessage(1, this);
        message.sendToTarget();
    }

    //从holder 里面拿到bitmap 对象，放到了图片上面
    public void applyThumbnail() {
        Bitmap bitmap = getBitmap();
        //根据tag 获取了里面的图片
        ImageView imageView = (ImageView) folderView.folderGrid.findViewWithTag(folderItem);
        // A missing or recycled bitmap, or no cell still tagged with this item, leaves the image
        // as it was.
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageDrawable(
                    new RoundedBitmapDrawable(folderView.context.getResources(), bitmap)
            );
        }
    }
}
