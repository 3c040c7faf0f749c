/*
 * Holds a response code, -1 until set, and an optional message that has no getter here.
 */
package com.cmcm.cloud.recover.result;

public class RecoverResult {
    private int code = -1;
    private String message = null;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
