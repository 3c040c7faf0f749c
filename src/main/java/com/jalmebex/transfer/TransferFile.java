/*
 * A value holder that names one transfer file by a final Uri.
 */
package com.jalmebex.transfer;

import android.net.Uri;

/**
 * One file of a transfer session, by its local URI.
 */
public class TransferFile {

    public final Uri uri;

    public TransferFile(Uri uri) {
        this.uri = uri;
    }
}
