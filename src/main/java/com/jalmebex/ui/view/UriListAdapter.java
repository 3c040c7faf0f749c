/*
 * Binds rows whose content comes from a uri given by a subclass: a name from a cached FileItem and
 * a thumbnail from the shared thumbnail cache, or loaded in the background on a miss. It tracks
 * which ImageView shows which uri so late load results reach only views that still show it. Image
 * views hold a reference to their BitmapHolder in their tag.
 */
package com.jalmebex.ui.view;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.bitmap.BitmapHolder;
import com.jalmebex.data.FileItem;
import com.jalmebex.media.FileItemFactory;

import java.util.Collection;
import java.util.HashMap;

public abstract class UriListAdapter extends BaseAdapter {
	/**
	 * FileItem per uri, so each item is created once until clearCache.
	 */
	private final HashMap itemCache;
	/**
	 * Uri to the ImageView currently showing it; ImageLoadCallback checks this before binding.
	 */
	private final HashMap imageViews;
	private final int imageViewId;
	private final int textViewId;

	public UriListAdapter(int imageViewId, int textViewId) {
		this.imageViewId = imageViewId;
		this.textViewId = textViewId;
		itemCache = new HashMap(256);
		imageViews = new HashMap(64);
	}

	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = createItemView(position, viewGroup);
		}
		ImageView imageView = (ImageView) convertView.findViewById(imageViewId);
		TextView textView = (TextView) convertView.findViewById(textViewId);
		Uri uri = getItemUri(position, convertView);
		// Drops any old mapping of a recycled image view, so a late load for its former uri is not
		// bound here.
		imageViews.values().remove(imageView);
		if (uri == null) {
			if (imageView != null) {
				bindImage(imageView, null);
			}
			if (textView != null) {
				textView.setText(null);
			}
		} else {
			FileItem item;
			if ((item = (FileItem) itemCache.get(uri)) == null) {
				itemCache.put(uri, item = FileItemFactory.create(uri));
			}
			if (imageView != null) {
				imageViews.put(uri, imageView);
				// The thumbnail cache is keyed by the FileItem, not by the uri.
				BitmapHolder bitmap = (BitmapHolder) QuickApp.thumbnailCache.get(item);
				bindImage(imageView, bitmap);
				if (bitmap == null) {
					QuickApp.thumbnailLoader.load(item, false, new ImageLoadCallback(this,
							imageView, uri));
				}
			}
			if (textView != null) {
				textView.setText(item.getName());
			}
		}
		return convertView;
	}

	public abstract Uri getItemUri(int position, View view);

	public abstract View createItemView(int position, ViewGroup view);

	public void clearCache() {
		// Unbinds every tracked view, which releases the holders stored in their tags.
		for (ImageView imageView : (Collection<ImageView>) imageViews.values()) {
			bindImage(imageView, null);
		}
		imageViews.clear();
		itemCache.clear();
	}

	public ImageView getImageView(Uri key) {
		return (ImageView) imageViews.get(key);
	}

	/**
	 * Adds the new reference before releasing the old one, so rebinding the same holder never
	 * drops its count to zero. A holder that is not ready shows no bitmap.
	 */
	public static void bindImage(ImageView imageView, BitmapHolder bitmap) {
		if (bitmap != null) {
			bitmap.addRef();
		}
		Object tag = imageView.getTag();
		if (tag != null && tag instanceof BitmapHolder) {
			((BitmapHolder) tag).release();
		}
		imageView.setTag(bitmap);
		imageView.setImageBitmap(bitmap == null || !bitmap.isReady() ? null
				: bitmap.bitmap);
	}
}
