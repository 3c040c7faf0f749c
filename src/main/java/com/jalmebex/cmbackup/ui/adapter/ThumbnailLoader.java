/*
 * Loads one cloud item's thumbnail for the timeline adapter. A local file path from the adapter is
 * preferred; otherwise a cloud thumbnail request is used. fromCache records which path was taken,
 * so retryLoad can move a failed local load to the cloud. onPostLoad posts message 1 with this
 * task to the adapter's handler. applyBitmap then sets the bitmap on the view tagged with the
 * item.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalmebex.ui.backup.image.AsyncImageTask;
import com.jalmebex.ui.backup.image.BitmapCallback;
import com.jalmebex.ui.backup.image.FileImageRequest;
import com.jalmebex.ui.backup.image.ImageRequest;
import com.jalmebex.ui.backup.image.LoadContext;
import com.jalmebex.ui.backup.image.LoadResult;
import com.jalmebex.ui.backup.helper.CloudThumbnailRequest;
import com.jalmebex.ui.backup.widget.RoundedBitmapDrawable;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.PictureThumbnailLoader;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

class ThumbnailLoader extends AsyncImageTask {
	
	final PhotoTimeLineViewAdapter owner;
	
	int refreshInterval = 3;
	int counter = 0;
    /**
     * True when the last load used the local file path; retryLoad uses it to choose the fallback.
     */
    boolean fromCache = true;

	/**
	 * The cloud thumbnail loader currently in use, kept so that cancel and the periodic reset can
	 * stop it.
	 */
	private PictureThumbnailLoader task;
	
	private final CloudMediaItem item;
	
	public ThumbnailLoader(PhotoTimeLineViewAdapter owner, CloudMediaItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	protected void onLoaded(Bitmap bitmap) {
		BitmapCallback callback = ImageRequest.getBitmapCallback();
		if (callback != null) {
			callback.onBitmap(bitmap);
		}
	}
	
	/**
	 * Also stops any cloud request, so a cancelled task does not keep fetching.
	 */
	@Override
	public synchronized void cancel() {
		super.cancel();
		if (task != null) {
			task.stop();
		}
	}

	@Override
	protected LoadResult loadInBackground(LoadContext context) {
		final String path = owner.getImagePath(item);
		// On every fourth call (counter passes refreshInterval 3) the previous cloud request is
		// stopped and the counter reset. For example, calls 1 to 3 go straight to loading, while
		// call 4 stops the earlier request first.
		counter++;
		if (counter > refreshInterval) {
			if (task != null) {
				task.stop();
			}
			counter = 0;
		}
		// A null path means no local file, so loading falls through to the cloud request.
		if (path != null) {
            fromCache = true;
			return owner.fullLoader.load(
					new FileImageRequest(path, item.getRetryCount()).setPriority(2),
							this);
		}
        fromCache = false;
		task = EngineOperator.getQuickPicModel().getThumbnailLoader();
		return owner.thumbLoader.load(
				new CloudThumbnailRequest(item, task).setPriority(2),
				this);
		
	}

    @Override
    protected LoadResult retryLoad(LoadContext context) {
        LoadResult result;
        // A failed local load retries through the cloud loader; a failed cloud load is left to the
        // base class.
        if (fromCache) {
            task = EngineOperator.getQuickPicModel().getThumbnailLoader();
            result = owner.thumbLoader.load(
                    new CloudThumbnailRequest(item, task).setPriority(2),
                    this);
        } else {
            result = super.retryLoad(context);
        }
        return result;
    }

    @Override
    protected void onPostLoad(Bitmap bitmap) {
        owner.handler.obtainMessage(1,
                this).sendToTarget();
    }

    public void applyBitmap() {
        Bitmap bitmap = getBitmap();
        final ImageView view = (ImageView) owner.listView.findViewWithTag(item);
        // Skips the update when no view carries the item tag, the bitmap is missing or recycled,
        // or the adapter is not active.
        if (null != view && null != bitmap && owner.active && !bitmap.isRecycled()) {
            view.setImageDrawable(new RoundedBitmapDrawable(
                    owner.context.getResources(), bitmap));
        }
    }

}
