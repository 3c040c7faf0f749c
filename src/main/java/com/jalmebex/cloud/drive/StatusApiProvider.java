/*
 * Base for drives that report failures as a status string, a numeric code and a message.
 * Subclasses decide in checkStatus which combinations throw CloudException.
 */
package com.jalmebex.cloud.drive;

import android.content.Context;

import com.jalmebex.cloud.oauth.DriveAccount;

/**
 * A drive whose error bodies carry stat, code and message (read by ErrorResponseHandler).
 */
public abstract class StatusApiProvider extends CloudProvider {

    public StatusApiProvider(Context context, DriveAccount account) {
        super(context, account);
    }

    protected abstract void checkStatus(String stat, int code, String message) throws CloudException;
}
