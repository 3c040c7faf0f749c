/*
 * Subclasses fix the cloud type at construction and answer getSize for a file id of an account.
 */
package com.jalmebex.cloud;

import com.cmcm.cloud.net.http.transfer.TransferListener;

/**
 * Reads the size of a file on a cloud of the given type.
 */
public abstract class SizeLoader {

    protected final int type;

    public SizeLoader(int type) {
        this.type = type;
    }

    protected abstract long getSize(String account, String fileId, TransferListener listener);
}
