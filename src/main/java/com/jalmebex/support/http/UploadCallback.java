/*
 * Extends HttpCallback with a progress report that carries the number of bytes sent.
 */
package com.jalmebex.support.http;

import com.jalmebex.util.net.HttpCallback;

/**
 * Follows an upload: asked between chunks whether to stop, told how many bytes went out.
 */
public interface UploadCallback extends HttpCallback {

    void onProgress(long sent);
}
