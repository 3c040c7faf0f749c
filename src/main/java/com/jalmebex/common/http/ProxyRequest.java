/*
 * Mutable holder passed to LocalHttpServer.sendResponse, which answers 404 when stream is null.
 */
package com.jalmebex.common.http;

import java.io.InputStream;

/**
 * The content one proxy request serves or one upload sends: its stream and MIME type.
 */
public class ProxyRequest {
    public InputStream stream;
    public String mimeType;
}
