/*
 * Receives a loaded thumbnail, puts it in the shared cache and binds it on the image view's thread
 * if that view still shows the same uri.
 */
package com.jalmebex.ui.view;

import android.net.Uri;
import android.widget.ImageView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.LoadCallback;
import com.jalmebex.util.bitmap.BitmapHolder;

class ImageLoadCallback implements LoadCallback, Runnable {
	final UriListAdapter adapter;
	private final ImageView target;
	private final Uri uri;
	private BitmapHolder result;
	
	public ImageLoadCallback(UriListAdapter adpt, ImageView imageView, Uri imageUri) {
		adapter = adpt;
		target = imageView;
		uri = imageUri;
	}

	@Override
	public void onLoaded(Object key, BitmapHolder bitmap) {
		// Takes two references, one kept until run finishes and one owned by the cache.
		result = (BitmapHolder) bitmap.addRef();
		QuickApp.thumbnailCache.put(key, (BitmapHolder) bitmap.addRef());
		target.post(this);
	}

	@Override
	public void run() {
		// The view may have been recycled for another uri meanwhile; only the adapter's current
		// mapping allows binding.
		if (adapter.getImageView(uri) == target) {
			UriListAdapter.bindImage(target, result);
		}
		if (result != null) {
			result.release();
		}
		result = null;
	}
}
