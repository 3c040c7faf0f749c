package com.cmcm.cloud.verify;

/**
 * Answer of a cloud service call: a result code (0 is success) and its data.
 */
public class CloudResult {
    public int code;
    public String data;

    public CloudResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getErrorCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
