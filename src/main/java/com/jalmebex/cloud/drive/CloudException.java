/*
 * Base of the drive exceptions, each built from a message only.
 */
package com.jalmebex.cloud.drive;

/**
 * A request to a cloud server that failed on the server's side.
 */
public class CloudException extends Exception {

    public CloudException(String message) {
        super(message);
    }
}
