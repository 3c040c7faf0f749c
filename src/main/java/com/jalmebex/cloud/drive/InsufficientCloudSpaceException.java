/*
 * Carries only a message; as a CloudException it is caught with the other drive failures.
 */
package com.jalmebex.cloud.drive;

/**
 * The drive has less free space than the upload needs.
 */
public class InsufficientCloudSpaceException extends CloudException {

    public InsufficientCloudSpaceException(String message) {
        super(message);
    }
}
