/*
 * Shared base for classes that reach a content provider through the app-wide ContentResolver;
 * subclasses supply the authority and base URI, and callers run acquireClient before each resolver
 * call.
 */
package com.cmcm.cloud.sync.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import com.cmcm.cloud.common.app.AppContext;

public abstract class BaseProvider {

	private static boolean acquired = false;
	private static Object lock = new Object();

	// Acquires a provider client once on API 16-18
	protected static void acquireClient(Uri uri) {
		synchronized (lock) {
			if (!acquired) {
				// The flag is set before the version check, so on every API level each later call
				// returns at once.
				acquired = true;
				if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN
						&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					getContentResolver2().acquireContentProviderClient(uri);
				}
			}
		}
	}

	protected static ContentResolver getContentResolver2() {
		return AppContext.getInstance().getContentResolver();
	}

	public Uri buildUri(String path) {
		// With a base URI B and path "cfg", the result is "B/cfg".
		return Uri.parse(getBaseUri() + "/" + path);
	}

	protected static String readResultValue(Uri uri){
		return com.cmcm.cloud.provider.BaseProvider.getLastSegment(uri);
	}
	
	protected abstract String getAuthority();

    protected abstract String getBaseUri();
}
