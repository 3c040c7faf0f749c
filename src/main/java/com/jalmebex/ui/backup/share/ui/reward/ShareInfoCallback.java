/*
 * HTTP callback for ShareInfoLoader requests; isCancelled always returns false, so a request is
 * never reported as cancelled.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import com.jalmebex.util.net.HttpCallback;

class ShareInfoCallback implements HttpCallback {

    final ShareInfoLoader loader;

    ShareInfoCallback(ShareInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
