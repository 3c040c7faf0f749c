/*
 * Receives a loaded BitmapHolder together with the key it was requested under.
 */
package com.jalmebex.cache;

import com.jalmebex.util.bitmap.BitmapHolder;

public interface LoadCallback {
	public void onLoaded(Object key, BitmapHolder holder);
}
