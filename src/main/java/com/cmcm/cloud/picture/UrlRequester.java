/*
 * Fetches download URLs for a batch of picture ids through PhotoCloudManager, gathering results
 * with a UrlCallback and keeping the error code where PictureRestorer can read it.
 */
package com.cmcm.cloud.picture;

import android.content.Context;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.photo.PhotoCloudManager;

import java.util.ArrayList;
import java.util.List;

public class UrlRequester extends AbstractPictureTask {

    public UrlRequester(Context context, PhotoCloudManager manager) {
        super(context, manager);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List selectItems(List indexList) {

        // An empty or null list is only logged; the request still goes out.
        if (indexList == null || indexList.isEmpty()) {
            KLog.error(LogModule.restore, "request url, picture list is empty");
        }
        List result = new ArrayList();
        PhotoCloudManager manager = getClient();
        int errorCode = manager.requestDownloadUrls(indexList, new UrlCallback(this, result));
        // The code is read back through getCurrentPage; the returned list holds only what the
        // callback added before requestDownloadUrls returned.
        setCurrentPage(errorCode);
        return result;
    }
}
