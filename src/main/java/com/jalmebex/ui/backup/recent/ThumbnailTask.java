/*
 * Cache task, keyed by photo path, that resolves a thumbnail and puts it into an ImageView. It
 * uses the cached bitmap when there is one; otherwise it runs a LoadTask synchronously, whose
 * ThumbnailResultListener fills result. A bitmap that is not ready yet schedules one RetryRunnable
 * after a second.
 */
package com.jalmebex.ui.backup.recent;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.PressRunnable;
import com.jalmebex.cache.LoadTask;
import com.jalmebex.util.bitmap.BitmapHolder;

import java.util.Objects;

public class ThumbnailTask extends PressRunnable {
    final ThumbnailLoader2 owner; BitmapHolder result; ImageView imageView;
    private FileEntry photo;
    private boolean loading;

    ThumbnailTask(ThumbnailLoader2 thumbnailLoader2, ImageView view, FileEntry entry) {
        this.owner = thumbnailLoader2;
        this.photo = entry;
        this.imageView = view;
        this.loading = false;
    }

    @Override
    public String getKey() {
        return photo.getPath();
    }

    public BitmapHolder resolveBitmap(BitmapHolder cachedBitmap) {
        ImageView imageView;
        if (cachedBitmap != null) {
            this.result = (BitmapHolder) cachedBitmap.addRef();
        } else {
            // run() executes on the current thread, so result is set by the time the next line
            // reads it.
            new LoadTask(Objects.requireNonNull(this.owner.bitmapLoader), this.photo, false, new ThumbnailResultListener(this)).run();
        }
        BitmapHolder out = result;
        if (result != null) {
            if (!result.isReady()) {
                // The loading flag allows only one retry to be scheduled; later calls return
                // result even when it is not ready.
                if (!this.loading) {
                    owner.handler.postDelayed(new RetryRunnable(this), 1000L);
                    this.loading = true;
                    out = null;
                }
            }
            // Views may only be touched on the main thread, so other threads post
            // ShowBitmapRunnable to the owner's handler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                imageView = this.imageView;
                imageView.setImageBitmap(result.bitmap);
                this.imageView.setVisibility(View.VISIBLE);
            } else {
                this.owner.handler.post(new ShowBitmapRunnable(this));
            }
        }
        return out;
    }

    @Override
    public Object executeLoad(Object obj) {
        return resolveBitmap((BitmapHolder) obj);
    }
}
