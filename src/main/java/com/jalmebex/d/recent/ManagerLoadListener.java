/*
 * Stores a finished load on the manager: all photos, their day groups, and a recent subset cut to
 * a configured display window.
 */
package com.jalmebex.d.recent;

import com.jalmebex.cloud2.CloudConfig;

import java.util.List;

class ManagerLoadListener implements LoadCallback {
	final RecentManager manager;
	final ResultCallback callback;

	ManagerLoadListener(RecentManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onLoaded(List photos, long windowSeconds) {
		manager.photos = photos;
		manager.groups = RecentUtils.groupByDate(photos);

		long recentWindow = CloudConfig.getInstance().getRecentPhotosShowTime();
		// A config value of zero or less falls back to 300 seconds.
		manager.windowSeconds = recentWindow > 0 ? recentWindow : 300L;
		manager.recentPhotos = RecentUtils.filterRecent(photos, manager.windowSeconds);
		if (callback != null) {
			// Reports the load window it was given, not manager.windowSeconds.
			callback.onPhotosLoaded(manager.photos, windowSeconds);
		}
	}

}
