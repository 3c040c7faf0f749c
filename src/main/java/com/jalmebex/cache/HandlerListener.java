/*
 * Forwards ItemListener callbacks as messages on a Handler: 10 for progress and 11 for finish,
 * both carrying processed and total as arg1 and arg2, 13 for a changed item and 14 for refresh.
 * Load events go to GalleryList.loadItemInfo, which posts 12. A null handler drops every callback.
 */
package com.jalmebex.cache;

import android.os.Handler;

class HandlerListener implements ItemListener {
	final Handler handler;
	final GalleryList owner;

	HandlerListener(GalleryList owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onItemLoad(FolderFile item) {
		if (handler != null && item != null) {
			owner.loadItemInfo(item, handler);
		}
	}

	@Override
	public void onItemChanged(FolderFile item) {
		if (handler != null && item != null) {
			handler.obtainMessage(13, 0, 0, item)
					.sendToTarget();
		}
	}

	@Override
	public void onRefresh() {
		if (handler != null) {
			handler.obtainMessage(14, 0, 0)
					.sendToTarget();
		}
	}

	@Override
	public void onProgress(int processed, int total) {
		if (handler != null) {
			handler.obtainMessage(10, processed, total)
					.sendToTarget();
		}
	}

	@Override
	public void onFinished(int processed, int total) {
		if (handler != null) {
			handler.obtainMessage(11, processed,
					total).sendToTarget();
		}
	}
}
