package com.jalmebex.d.recent;

import java.util.List;

/**
 * Called after the manager has stored the loaded photos and their date groups.
 */
public interface ResultCallback {
	/**
	 * @param photos 最近照片列表
	 * @param windowSeconds 窗口时间
	 */
	void onPhotosLoaded(List photos, long windowSeconds);
}
