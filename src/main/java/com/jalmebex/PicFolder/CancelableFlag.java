/*
 * Holds a cancel flag that the HTTP callback reports through isCancelled; the provider is stored
 * alongside it.
 */
package com.jalmebex.PicFolder;

import com.jalmebex.cloud.drive.CloudProvider;
import com.jalmebex.util.net.HttpCallback;

class CancelableFlag implements HttpCallback {
    final CloudProvider provider;
    CancelableFlag( CloudProvider provider ) {
        this.provider = provider;
    }
    /**
     * volatile so that a cancel() call on one thread is seen by isCancelled() on another.
     */
    private volatile boolean cancelled;
	public void cancel() {
        cancelled = true;
    }

	@Override
	public boolean isCancelled() {
        return cancelled;
    }
}
