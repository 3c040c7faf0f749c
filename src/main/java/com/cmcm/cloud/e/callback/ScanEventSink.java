/*
 * Callback contract that receives flag and code events, each returning an int, and answers a
 * getState query.
 */
package com.cmcm.cloud.e.callback;

public interface ScanEventSink {
    int handleFlag(boolean arg0);
    int handleFlags(boolean arg0, boolean arg1, boolean arg2);
    int handleFlagCode(boolean arg0, int arg1);
    int handleCode(int arg0);
    int getState();
}
