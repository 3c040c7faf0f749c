/*
 * Starts a cloud rescan when a cloud action fires on an adapter item. It does so only while the
 * activity's static loading flag is false and the shared FadeAnimation is not running. Otherwise
 * it shows a toast saying a scan is already under way.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.FadeAnimation;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.cmbackup.ui.adapter.CloudActionCallback;

class CloudScanClickListener implements CloudActionCallback {
    
    final PhotoCloudTimeLineActivity activity;
    
    CloudScanClickListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloudAction(View view, int groupIndex, int childIndex) {
        if (!PhotoCloudTimeLineActivity.loading && !FadeAnimation.getInstance().isRunning()) {
            activity.sendUpdateMessage();
            // The report is sent only after the update message has been queued, and only on the
            // path that starts a scan.
            activity.reportAction((byte) 32);
        } else {
            ToastUtil.showToast(activity,
                            activity.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
        }
    }
}
