/*
 * Dispatches clicks on the photo trim menu by item id. Most branches dismiss the popup, then open
 * the account, payment, settings or feedback screen, or show the rating dialog. The restore and
 * delete branches check their preconditions first and then signal the activity. Counts are limited
 * to the secondary picture list when the menu was shown at position 2. Most branches report an
 * event code through the host.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.app.Activity;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.cmbackup.status.TaskStateChecker;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;
import com.jalmebex.ui.backup.base.FeedbackHelper;
import com.jalmebex.ui.backup.helper.FadeAnimation;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;
import com.jalmebex.ui.web.AccountWebViewActivity;
import com.jalmebex.ui.web.PayWebViewActivity;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.DefaultPictureManager;
import com.cmcm.cloud.manager.SecondaryPictureManager;
import com.cmcm.cloud.task2.TaskSummaryInfo;

import java.util.List;

class PhotoTrimMenuListener implements ItemClickListener {

    final PhotoTrimMenu host;

    PhotoTrimMenuListener(PhotoTrimMenu phototrimmenu) {
        host = phototrimmenu;
    }

    @Override
    public void onItemClick(View view, int i) {
        List list = null;
        // At any other position list stays null for the count calls below.
        if (host.position == 2)
            list = SecondaryPictureManager.getSecondaryInstance().getSourceList();
        // i is the menu item id set by PhotoTrimMenu, not a row index.
        switch (i) {
            case 0:
                if (host.menu != null)
                    host.menu.dismiss();
                AccountWebViewActivity.start(host.context);
                host.reportEvent((byte) 14);
                break;

            case 1:
                if (host.menu != null)
                    host.menu.dismiss();
                PayWebViewActivity.start5(host.context);
                host.reportEvent((byte) 30);
                break;

            case 2:
                if (host.menu != null)
                    host.menu.dismiss();
                // Restore is refused with the scanning toast while the timeline is loading or the
                // fade animation runs.
                if (PhotoCloudTimeLineActivity.loading || FadeAnimation.getInstance().isRunning()) {
                    ToastUtil.show(host.context,
                            host.context.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
                    return;
                }
                // i is reused to hold counts. Each check below stops with its own toast: first
                // when countItems finds nothing, then when countSelected is zero or less, then
                // when a restore task is active.
                i = CloudRecordQuery.getInstance().countItems(5, list);
                if (i <= 0) {
                    ToastUtil.show(host.context,
                            host.context.getString(R.string.photostrim_tag_page_cloud_no_restorable_pic_tip));
                    return;
                }
                i = DefaultPictureManager.getInstance().countSelected(list);
                if (i <= 0) {
                    ToastUtil.show(host.context,
                            host.context.getString(R.string.photostrim_tag_page_cloud_all_restored_pic_tip));
                    return;
                }
                // When there is no summary the click is ignored without a toast. Otherwise an
                // active restore shows the conflict toast and an inactive one sends message 2 to
                // the handler.
                TaskSummaryInfo tasksummaryinfo = BackupFacade.getInstance(QuickApp.getContext()).getRestoreTaskSummaryInfo();
                if (tasksummaryinfo == null)
                    return;
                if (TaskStateChecker.isActive(tasksummaryinfo)) {
                    ToastUtil.show(host.context,
                            host.context.getString(R.string.photostrim_tag_restore_conflict_toast_when_restoring_content));
                    return;
                } else {
                    host.handler.sendEmptyMessage(2);
                    return;
                }

            case 3:
                if (host.menu != null)
                    host.menu.dismiss();

                // Delete proceeds only when the query is not loading, not paused and not scanning;
                // otherwise the scanning toast is shown.
                if (!PhotoCloudTimeLineActivity.loading
                        && !CloudRecordQuery.getInstance().isPaused()
                        && !CloudRecordQuery.getInstance().isScanning()) {
                    // A count of zero or less shows the no-data toast. Otherwise startDelete runs,
                    // and it repeats its own loading and fade-animation check before sending
                    // message 3.
                    int j = CloudRecordQuery.getInstance().countItems(5, list);
                    if (j <= 0)
                        ToastUtil.show(host.context,
                                host.context.getString(R.string.photostrim_tag_page_cloud_not_data_delete_toast));
                    else
                        host.startDelete();
                } else {
                    ToastUtil.show(host.context,
                            host.context.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
                }
                break;

            case 4:
                if (host.menu != null)
                    host.menu.dismiss();
                host.reportEvent((byte)16);
                // The cast needs the menu's context to be an Activity.
                PhotoTrimSettingActivity.start2((Activity) host.context, 8, 1);
                break;

            case 5:
                if (host.menu != null)
                    host.menu.dismiss();
                host.reportEvent((byte)17);
                // The feedback helper is opened with the application instance rather than the
                // menu's context.
                FeedbackHelper.open(QuickApp.getInstance());
                break;

            case 6:
                // No dismiss here, because showFeedbackDialog dismisses the popup itself.
                host.showFeedbackDialog();
                host.reportEvent((byte)18);
                break;

            case 7:
                if (host.menu != null)
                    host.menu.dismiss();
                // Message 5 hands the select or deselect choice to the activity's handler; the
                // entry's label came from isAllSelected when the menu was built.
                host.handler.sendEmptyMessage(5);
                break;
        }
    }
}
