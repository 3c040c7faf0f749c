/*
 * Describes one request of the cloud HTTP client. The packet and method are fixed when the request
 * is built; the URL is set afterwards.
 */
package com.cmcm.cloud.http.request;

import com.cmcm.cloud.http.client.HttpMethod;

/**
 * One request of the cloud HTTP client: its packet, method and URL.
 */
public class HttpRequest {
    private final HttpRequestPacket packet;
    private final HttpMethod method;
    /**
     * Null until setUrl is called; HttpClient.execute passes it to new URL, so it must be set
     * before the request runs.
     */
    private String url;

    public HttpRequest(HttpRequestPacket packet, HttpMethod method) {
        this.packet = packet;
        this.method = method;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
