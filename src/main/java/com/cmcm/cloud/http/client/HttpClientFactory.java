/*
 * Holds one HttpClient, created when the class loads, and returns that same instance on every
 * call.
 */
package com.cmcm.cloud.http.client;

/**
 * Hands out the one cloud HTTP client.
 */
public class HttpClientFactory {
    private static final HttpClient client = new HttpClient();

    public static HttpClient getClient() {
        return client;
    }
}
