/*
 * Converts a failed connection's exception into one of the network error codes.
 */
package com.cmcm.cloud.net.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Network error codes (-2001xx) of a failed connection, found from the exception or its causes.
 */
public class ErrorMapper {
    /** The answer's HTTP status was not 2xx. */
    public static final int HTTP_STATUS = -200106;
    /** The transfer was paused or cancelled before it ended. */
    public static final int STOPPED = -200107;

    /**
     * Walks from the outer exception to its causes and returns the code of the first IOException
     * it meets. The three specific types are tested before IOException because they are its
     * subclasses. For example, a RuntimeException caused by SocketTimeoutException gives -200104,
     * while an IOException caused by UnknownHostException gives -200105, because the outer
     * IOException is found first. Null, or a chain with no IOException, gives -200108.
     */
    public static int toErrorCode(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return -200102;
            } else if (t instanceof ConnectException) {
                return -200103;
            } else if (t instanceof SocketTimeoutException) {
                return -200104;
            } else if (t instanceof IOException) {
                return -200105;
            }
        }
        return -200108;
    }
}
