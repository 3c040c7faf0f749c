package com.jalmebex.d.recent;

import java.util.List;

/**
 * Receives the photos found inside the window, together with that window in seconds.
 */
public interface LoadCallback {
	/**
	 * @param photos 最近照片列表
	 * @param windowSeconds 窗口时间
	 */
	void onLoaded(List photos, long windowSeconds);
}
