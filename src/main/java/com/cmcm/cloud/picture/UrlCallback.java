/*
 * Collects download URL results into a list owned by UrlRequester, appending only when the error
 * code is 0 and ignoring failed calls.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.photo.UploadCallback;

import java.util.List;

class UrlCallback implements UploadCallback {
    final UrlRequester owner;
    final List result;

    UrlCallback(UrlRequester owner, List result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResult(int errorCode, List list) {
        if (errorCode == 0) {
            result.addAll(list);
        }
    }
}
