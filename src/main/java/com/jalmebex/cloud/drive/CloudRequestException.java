/*
 * Carries only a message; catching CloudException catches it too.
 */
package com.jalmebex.cloud.drive;

/**
 * A request that the server refused.
 */
public class CloudRequestException extends CloudException {

    public CloudRequestException(String message) {
        super(message);
    }
}
