/*
 * Implemented by PhotoLoader; ThumbnailTask calls onFallback after its thumbnail fetch.
 */
package com.jalmebex.ui.backup.widget;

interface LoadCallback {
    void onFallback();
}
