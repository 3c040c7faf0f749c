/*
 * Record of bytes done and a message that offers setters but no getters, so its values cannot be
 * read back.
 */
package com.cmcm.cloud.picture.entity;

public class ProgressRecord {
    private long bytesDone;

    private String message;
    public void setBytesDone(long byteDone) {
        this.bytesDone = byteDone;
    }
    public void setMessage(String msgInfo) {
        this.message = msgInfo;
    }
}
