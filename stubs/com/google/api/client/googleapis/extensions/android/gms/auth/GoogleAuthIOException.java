package com.google.api.client.googleapis.extensions.android.gms.auth;

import java.io.IOException;

/**
 * Stands in for the Google API client's Android sign-in IOException (a Drive request whose Google
 * sign-in token could not be had). Only its type is used.
 */
public class GoogleAuthIOException extends IOException {
}
