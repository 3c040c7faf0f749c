/*
 * Extends CloudException, so handlers for CloudException catch it as well.
 */
package com.jalmebex.cloud.drive;

/**
 * The server refused the account's credentials (HTTP 401): the account has to sign in again.
 */
public class AuthException extends CloudException {

    public AuthException(String message) {
        super(message);
    }
}
