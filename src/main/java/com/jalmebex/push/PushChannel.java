/*
 * Push channels, each with the numeric code used to register and match listeners.
 */
package com.jalmebex.push;

public enum PushChannel {
    CHANNEL_PUSH_NOTIFICATION(1001);

    private int code = -1;

    private PushChannel(int id) {
        code = id;
    }
    
    public int getCode() {
        return code;
    }
}
