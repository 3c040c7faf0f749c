/*
 * Holds one process-wide ScanEventSink, which is null until setSink is called. Both accessors
 * synchronize on the class.
 */
package com.cmcm.cloud.e.callback;

public class ScanEventSinkHolder {
    private static ScanEventSink sSink = null;

    public static synchronized void setSink(ScanEventSink sink) {
        sSink = sink;
    }

    public static synchronized ScanEventSink getSink() {
        return sSink;
    }
}
