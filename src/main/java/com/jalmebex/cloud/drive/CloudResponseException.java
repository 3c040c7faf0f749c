/*
 * Carries only a message and, as a CloudException, is caught with the rest.
 */
package com.jalmebex.cloud.drive;

/**
 * A response that could not be used.
 */
public class CloudResponseException extends CloudException {

    public CloudResponseException(String message) {
        super(message);
    }
}
