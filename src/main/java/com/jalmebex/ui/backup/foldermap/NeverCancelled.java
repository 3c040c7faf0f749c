/*
 * Reports every request as not cancelled.
 */
package com.jalmebex.ui.backup.foldermap;

import com.jalmebex.util.net.HttpCallback;

final class NeverCancelled implements HttpCallback {
    @Override
    public boolean isCancelled() {
        return false;
    }
}
