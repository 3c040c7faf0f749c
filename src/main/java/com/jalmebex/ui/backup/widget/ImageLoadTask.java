/*
 * Loads one image file in loadInBackground through the adapter's ImageLoader, then posts message 1
 * to the adapter's handler so MessageHandler2 calls applyToImage on that handler's thread. Each
 * loaded bitmap also goes to the global BitmapCallback when one is set.
 */
package com.jalmebex.ui.backup.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalmebex.ui.backup.image.AsyncImageTask;
import com.jalmebex.ui.backup.image.BitmapCallback;
import com.jalmebex.ui.backup.image.FileImageRequest;
import com.jalmebex.ui.backup.image.ImageRequest;
import com.jalmebex.ui.backup.image.LoadContext;
import com.jalmebex.ui.backup.image.LoadResult;

class ImageLoadTask extends AsyncImageTask {
    final PhotoDetailAdapter adapter;

    String path;
    ImageView target;
    int type;
    int size;

    ImageLoadTask(PhotoDetailAdapter adapter, String path, ImageView target, int type, int size) {
        this.adapter = adapter;
        this.path = path;
        this.target = target;
        this.type = type;
        this.size = size;
    }

    @Override
    public synchronized void cancel() {
        // Dropping the target before cancelling means a result delivered after cancel sets no
        // image.
        target = null;
        super.cancel();
    }

    @Override
    protected LoadResult loadInBackground(LoadContext cxt) {
        ImageRequest request = new FileImageRequest(path, size);
        return adapter.imageLoader.load(request.build(type), this);
    }

    @Override
    protected void onLoaded(Bitmap image) {
        BitmapCallback callback = ImageRequest.getBitmapCallback();
        if (callback != null) callback.onBitmap(image);
    }

    @Override
    protected void onPostLoad(Bitmap image) {
        adapter.handler.obtainMessage(1, this).sendToTarget();
    }

    public void applyToImage() {
        Bitmap bitmap = getBitmap();
        // The null checks cover a cancelled task and a missing bitmap.
        if (target != null && bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }
}
