/*
 * Methods the cloud HTTP client can send; only GET exists.
 */
package com.cmcm.cloud.http.client;

/**
 * Request methods of the cloud HTTP client; name() is the method sent on the wire.
 */
public enum HttpMethod {
    GET
}
