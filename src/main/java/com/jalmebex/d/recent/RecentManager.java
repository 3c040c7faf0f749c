/*
 * Lazily created shared holder for recent-photo state. The load method fills photos, groups,
 * recentPhotos and windowSeconds through ManagerLoadListener once the async scan finishes. The
 * getters read those fields, which stay null until then.
 */
package com.jalmebex.d.recent;

import com.jalmebex.cache.FolderFile;

import java.util.ArrayList;
import java.util.List;

public class RecentManager {

	static RecentManager instance = null;

	List photos;
	ArrayList groups;
	List recentPhotos;

	long windowSeconds;
	private boolean ready = false;
	private RecentPhotoData loader = new RecentPhotoData();

	private RecentManager() {

	}

	public static RecentManager getInstance() {
		if (instance == null) {
			instance = new RecentManager();
		}
		return instance;
	}

	public void load(ResultCallback callback) {
		// 30 天（秒）
		loader.loadRecentAsync(new ManagerLoadListener(this, callback), 2592000L);
	}

	/**
	 * Synchronous media-store query; neighbouring photos more than 300 seconds apart end the run.
	 */
	public List getRecent(long windowSeconds) {
		// 同组相邻照片的最大间隔（秒）
		return loader.loadRecent(windowSeconds, 300L);
	}

	public ArrayList getGroups() {
		return groups;
	}

	/**
	 * Returns null until a load completes, because buildFolder returns null for a null list.
	 */
	public FolderFile getPhotosAsFolder() {
		return RecentUtils.buildFolder(photos);
	}

	public List getPhotos() {
		return photos;
	}

	public int getPhotoCount() {
		return photos == null ? 0 : photos.size();
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}


}
