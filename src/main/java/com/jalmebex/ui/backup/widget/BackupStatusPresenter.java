/*
 * Drives a backup status card on the cloud timeline from the state of three cloud tasks: restore,
 * manual backup and auto backup. A Timer polls the task summaries every two seconds, and
 * onRefreshTick picks which task to show in that order of priority. Each apply/handle method turns
 * a summary into a card update posted with activity.runOnUiThread, and skips the post when the
 * card already shows the matching status code. A broadcast receiver registered in the constructor
 * feeds finished-task counts and operations back in, and clicks on the card open stop, no-network
 * or reminder dialogs. release() stops the timer, drops queued handler work and unregisters the
 * receiver.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.cmbackup.status.TaskStateChecker;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.autobackup.AutoBackupRemindDialog;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.StorageUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.BindCheckTask;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.TrimTaskStatus;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.quickpic.report.CmcloudReport;

import java.util.Timer;

public class BackupStatusPresenter implements OnCardViewClickListener {
    BackupStatusCard statusCard;
    private PhotoCloudTimeLineActivity timeLineActivity;
    Activity activity;
    /**
     * Set when scheduleRefresh posts delayedTask. It blocks a second post and makes
     * isRestoreActive report true while it is set.
     */
    boolean delayPosted = false;
    private RefreshTimerTask refreshTask = null;
    private Timer refreshTimer = null;

    TaskStatusReceiver statusReceiver;
    /**
     * Guards startRefreshTimer so repeated calls do not replace a running timer; stopRefreshTimer
     * clears it.
     */
    boolean timerRunning = false;

    /**
     * Last auto-backup counts stored by applyAutoBackupSummary: undone plus running, and
     * successes.
     */
    int pendingCount = 0;
    int successCount = 0;

    protected CloudRecordQuery recordQuery;

    private BaseTrimDialog noNetDialog;
    private AutoBackupRemindDialog remindDialog;
    private BaseTrimDialog stopDialog;

    /**
     * Registers the task broadcast receiver at once, so the receiver is live even if no card is
     * ever attached, until release() runs.
     */
    public BackupStatusPresenter(Activity activity, PhotoCloudTimeLineActivity timeLineActivity) {
        this.timeLineActivity = timeLineActivity;
        this.activity = activity;
        recordQuery = CloudRecordQuery.getInstance();
        registerStatusReceiver();
    }

    /**
     * Posts delayedTask once, 3000 ms later. It does nothing while a restore is active or a post
     * is already pending.
     */
    public void scheduleRefresh() {
        if (TrimTaskStatus.isRestoreActiveNow() || delayPosted) {
            return;
        }
        if (statusCard != null) {

        }
        delayPosted = true;
        handler.postDelayed(delayedTask, 3000);
    }

    /**
     * Keeps only the first card passed in. Later calls keep that card but set its listener again
     * and start another bind check.
     */
    public void attachStatusCard(BackupStatusCard statusCard) {
        if (this.statusCard == null) {
            this.statusCard = statusCard;
        }
        if (this.statusCard != null) {
            this.statusCard.setOnCardViewClickListener(this);
        }
        KLog.info(LogModule.alone, "init 2");
        checkBindAndInit();

    }

    public void checkBindAndInit() {
        // The bind check runs through BindCheckTask.execute() and reports back to an
        // ActionOverListener that holds this presenter.
        ActionOverListener stopped = new ActionOverListener(this);
        new BindCheckTask(stopped).execute();
    }

    /**
     * Starts polling unless it is already running. Any old Timer and task are cancelled and
     * replaced, since a cancelled java.util.Timer cannot be scheduled again. The first tick comes
     * after 100 ms, then one every 2000 ms on the Timer's own thread.
     */
    final void startRefreshTimer() {
        if (!timerRunning) {
            timerRunning = true;
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            refreshTimer = new Timer();
            refreshTask = new RefreshTimerTask(this);
            refreshTimer.schedule(refreshTask, 100, 2000);
        }
    }

    /**
     * Clears timerRunning first so a later startRefreshTimer builds a new timer; when nothing is
     * scheduled only the flag changes.
     */
    private void stopRefreshTimer() {
        timerRunning = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Result of hasBackupTask on the previous tick, used to detect a backup that ended between two
     * ticks.
     */
    private boolean hadBackupTask = false;
    /**
     * Field initializers run before the constructor body, so handler and delayedTask already exist
     * when the constructor registers the receiver.
     */
    Handler handler = new PresenterHandler(BackupStatusPresenter.this);

    private Runnable delayedTask = new DelayedInitTask(BackupStatusPresenter.this);

    /**
     * One poll, in which restore has priority: while its summary is active, backup states are not
     * read at all. Otherwise, unless suspended, the card is cleared when a backup was active last
     * tick but none is now. Then it shows the manual backup summary if that is active, else the
     * idle state when the auto backup switch is off, else the auto backup summary. Card changes go
     * through runOnUiThread because this can run on the timer thread.
     */
    final void onRefreshTick() {
        KLog.info(LogModule.alone, "timerTaskLogic");
        TaskSummaryInfo info = BackupFacade.getInstance(QuickApp.getContext()).getRestoreTaskSummaryInfo();
        if (TaskStateChecker.isActive(info)) {
            applyRestoreSummary(info);
        } else {
            if (suspended) {
                return;
            }
            // Example: tick N sees an active auto backup, so hadBackupTask becomes true. Tick N+1
            // sees none, so ClearStatusRunnable is posted once; by tick N+2 hadBackupTask is
            // already false.
            if (hadBackupTask && !hasBackupTask() && statusCard != null) {
                activity.runOnUiThread(new ClearStatusRunnable(this));
            }
            hadBackupTask = hasBackupTask();
            info = BackupFacade.getInstance(QuickApp.getContext()).getBackupTaskSummaryInfo();
            if (TaskStateChecker.isActive(info)) {
                applyBackupSummary(info);
            } else if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                updateIdleStatus();
            } else {
                info = BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupTaskSummaryInfo();
                applyAutoBackupSummary(info);
            }
        }
    }

    /**
     * While true, onRefreshTick stops after the restore check and shows no backup state.
     */
    boolean suspended = false;

    CountCallback countCallback;

    /**
     * Shows the counts of a finished restore on the card; TaskStatusReceiver calls it on the
     * main thread.
     */
    void updateCountSummary(int successCount, int errorCount) {
        if (statusCard != null) {
            statusCard.showRestoreResult(successCount, errorCount);
        }
    }

    /**
     * A task ended (delete): the timeline page is reloaded through the handler.
     */
    void dismissSummary() {
        handler.sendEmptyMessage(1);
    }

    /**
     * After an operation on a task (6 auto backup, 2 restore), its summary is shown again.
     */
    void handleOperateState(int operate) {
        if (operate == 6) {
            applyAutoBackupSummary(BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupTaskSummaryInfo());
        } else if (operate == 2) {
            applyRestoreSummary(BackupFacade.getInstance(QuickApp.getContext()).getRestoreTaskSummaryInfo());
        }
    }

    /**
     * Posts the idle runnable unless the card already shows status 1, so repeated ticks do not
     * redraw it; with no card attached it still posts.
     */
    final void updateIdleStatus() {
        if (statusCard == null || statusCard.getCurrentStatus() != 1) {
            activity.runOnUiThread(new IdleStatusRunnable(BackupStatusPresenter.this));
        }
    }

    /**
     * Posts only when a card is attached.
     */
    void refreshCardStatus() {
        if (statusCard != null) {
            activity.runOnUiThread(new RefreshStatusRunnable(BackupStatusPresenter.this));
        }
    }

    /**
     * Example: undone 5, running 1 and 2 successes store pendingCount 6 and successCount 2. Idle
     * and partError refresh the card. Otherwise retry is checked before the pause states, and only
     * if neither applies is the progress count shown, plus the running item's detail when the
     * state is running.
     */
    void applyAutoBackupSummary(TaskSummaryInfo info) {
        if (info != null) {
            // waitForScan skips the counts and shows the scan wait plus the running detail.
            if (info.getState() == TaskState.waitForScan) {
                showWaitingForScan();
                TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupRunningDetail();
                applyDetail(detail);
            } else {
                int progress = info.getUndoneCount() + info.getRunningCount();
                int successCount = info.getSuccessCount();
                pendingCount = progress;
                this.successCount = successCount;
                if (info.getState() == TaskState.idle ||
                        info.getState() == TaskState.partError) {
                    refreshCardStatus();
                } else if (handleRetryState(info)) {
                    TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupErrorDetail();
                    applyDetail(detail);
                } else if (handleAutoBackupPause(info)) {
                    TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupPauseDetail();
                    applyDetail(detail);
                } else {
                    activity.runOnUiThread(new ProgressCountRunnable(this, progress));

                    if (info.getState() == TaskState.running) {
                        TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupRunningDetail();
                        applyDetail(detail);
                    }
                }
            }

        }
    }

    private void showWaitingForScan() {
        activity.runOnUiThread(new WaitingScanRunnable(BackupStatusPresenter.this));
    }

    /**
     * Always reloads tags. When the large photo view or the status view is open, it is closed, tag
     * data is refreshed and the delete task is cancelled; both checks can fire in one call.
     */
    final void refreshTimeLinePage() {
        if (timeLineActivity != null) {
            timeLineActivity.reloadTags();
            if (timeLineActivity.isLargeViewerShowing()) {
                if (timeLineActivity.largePhotoView != null && timeLineActivity.largePhotoView.isShowing()) {
                    timeLineActivity.largePhotoView.hide();
                    timeLineActivity.largePhotoView.reset();
                    timeLineActivity.refreshTagData();
                    BackupFacade.getInstance(QuickApp.getContext()).cancelDeleteTask();
                }
            }

            if (timeLineActivity.isStatusShowing()) {
                timeLineActivity.hideStatus();
                timeLineActivity.refreshTagData();
                BackupFacade.getInstance(QuickApp.getContext()).cancelDeleteTask();
            }
        }
    }

    /**
     * Idle and partError summaries change nothing here, unlike in applyAutoBackupSummary. A pause
     * state shows the pause detail; otherwise the counts are posted and, while running, the
     * running item's detail.
     */
    private void applyBackupSummary(TaskSummaryInfo info) {
        if (info != null &&
                info.getState() != TaskState.idle &&
                info.getState() != TaskState.partError) {
            if (handleBackupPause(info)) {
                TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getBackupPauseDetail();
                applyDetail(detail);
            } else {
                activity.runOnUiThread(new CountUpdateTask(this, info));
                if (info.getState() == TaskState.running) {
                    TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getBackupRunningDetail();
                    applyDetail(detail);
                }
            }
        }
    }

    /**
     * Same flow as applyBackupSummary, but with restore pause states and restore details; the card
     * shows undone plus running.
     */
    void applyRestoreSummary(TaskSummaryInfo info) {

        if (info != null && info.getState() != TaskState.idle &&
                info.getState() != TaskState.partError) {
            if (handleRestorePause(info)) {
                TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getRestorePauseDetail();
                applyDetail(detail);
            } else {
                activity.runOnUiThread(new ProgressUpdateTask(this, info));
                if (info.getState() == TaskState.running) {
                    TaskDetail detail = BackupFacade.getInstance(QuickApp.getContext()).getRestoreRunningDetail();
                    applyDetail(detail);
                }
            }

        }
    }

    /**
     * A null detail posts nothing, so the card keeps its current item and progress.
     */
    private void applyDetail(TaskDetail detail) {
        if (detail != null) {
            activity.runOnUiThread(new StatusUpdateTask(this, detail));
        }
    }

    void applyProgress(final int count, final int total) {
        activity.runOnUiThread(new ProgressValueRunnable(this, count, total));
    }

    /**
     * Returns true for waitForRetry whenever a card is attached, telling the caller the state was
     * handled. The runnable is posted only if the card is not already at status 11, so the same
     * state is not redrawn every two seconds. With no card attached it returns false.
     */
    private boolean handleRetryState(TaskSummaryInfo info) {
        if (info != null) {
            TaskState state = info.getState();
            int pendingCount = info
                    .getUndoneCount()
                    + info
                    .getRunningCount();
            if (statusCard != null) {
                int status = statusCard
                        .getCurrentStatus();
                if (state == TaskState.waitForRetry) {
                    if (status == 11) {
                        return true;
                    } else {
                        activity.runOnUiThread(new RetryStateRunnable(this, pendingCount));
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Handles five auto-backup pause states, each tied to one card status: no Wi-Fi 6, no network
     * 7, cloud space 8, battery 9, charging 10. It returns true for any of them when a card is
     * attached, and posts the matching runnable only if the card shows a different status. Any
     * other state, or no card, returns false.
     */
    private boolean handleAutoBackupPause(TaskSummaryInfo info) {
        if (info != null) {
            TaskState state = info.getState();
            int pendingCount = info
                    .getUndoneCount()
                    + info
                    .getRunningCount();
            if (statusCard != null) {
                int currentStatus = statusCard
                        .getCurrentStatus();
                if (state == TaskState.pauseByNoWifi) {

                    if (currentStatus == 6) {
                        return true;
                    } else {
                        activity.runOnUiThread(new NoWifiRunnable(this, pendingCount));
                        return true;
                    }
                } else if (state == TaskState.pauseByCloudSpaceNotEnough) {

                    if (currentStatus == 8) {

                        return true;
                    } else {
                        activity.runOnUiThread(new CloudSpaceRunnable(this, pendingCount));
                        return true;
                    }

                } else if (state == TaskState.pauseByNoNet) {

                    if (currentStatus == 7) {
                        return true;
                    } else {
                        activity.runOnUiThread(new NoNetRunnable(this, pendingCount));
                        return true;
                    }
                } else if (state == TaskState.pauseByBatteryLow) {

                    if (currentStatus == 9) {
                        return true;
                    } else {
                        activity.runOnUiThread(new BatteryRunnable(this, pendingCount));
                        return true;
                    }
                } else if (state == TaskState.pauseByNoCharging) {

                    if (currentStatus == 10) {
                        return true;
                    }
                    activity.runOnUiThread(new ChargingRunnable(this, pendingCount));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Manual backup version with four pause states and statuses 18 to 21. pauseByNoCharging is not
     * handled here, so it returns false and the caller shows plain counts.
     */
    private boolean handleBackupPause(TaskSummaryInfo info) {
        if (info != null) {
            TaskState state = info.getState();
            int pendingCount = info
                    .getUndoneCount()
                    + info
                    .getRunningCount();
            if (statusCard != null) {
                int currentStatus = statusCard
                        .getCurrentStatus();
                if (state == TaskState.pauseByNoNet) {
                    if (currentStatus == 19) {

                        return true;
                    }
                    activity.runOnUiThread(new BackupNoNetRunnable(this, pendingCount));
                    return true;
                } else if (state == TaskState.pauseByNoWifi) {
                    if (currentStatus == 18) {

                        return true;
                    }
                    activity.runOnUiThread(new BackupNoWifiRunnable(this, pendingCount));
                    return true;
                } else if (state == TaskState.pauseByBatteryLow) {
                    if (currentStatus == 21) {
                        return true;
                    }
                    activity.runOnUiThread(new BackupBatteryRunnable(this, pendingCount));
                    return true;
                } else if (state == TaskState.pauseByCloudSpaceNotEnough) {
                    if (currentStatus == 20) {
                        return true;
                    }
                    activity.runOnUiThread(new BackupSpaceRunnable(this, pendingCount));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restore version with three pause states and statuses 13 to 15. Cloud space and charging
     * pauses return false, so applyRestoreSummary shows the progress count instead.
     */
    private boolean handleRestorePause(TaskSummaryInfo info) {
        if (info != null) {
            TaskState state = info.getState();
            int pendingCount = info
                    .getUndoneCount()
                    + info
                    .getRunningCount();
            if (statusCard != null) {
                int currentStatus = statusCard
                        .getCurrentStatus();
                if (state == TaskState.pauseByNoNet) {
                    if (currentStatus == 14) {

                        return true;
                    }
                    activity.runOnUiThread(new RestoreNoNetRunnable(this, pendingCount));
                    return true;
                } else if (state == TaskState.pauseByNoWifi) {
                    if (currentStatus == 13) {

                        return true;
                    }
                    activity.runOnUiThread(new RestoreNoWifiRunnable(this, pendingCount));
                    return true;
                } else if (state == TaskState.pauseByBatteryLow) {
                    if (currentStatus == 15) {
                        return true;
                    }
                    activity.runOnUiThread(new RestoreBatteryRunnable(this, pendingCount));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCardViewClick(View button, int position) {
        if (button != null) {
            switch (button.getId()) {
                case R.id.container:
                case R.id.iv_arrow:
                    // When both tasks are active, isBackupActive() is true and the manual backup
                    // stop dialog wins. isRestoreActive also counts a pending delayed post, so
                    // during those 3 s the restore path is taken, and a dialog appears only if the
                    // restore summary is in a stoppable state.
                    if (isRestoreActive() || isBackupActive()) {
                        showStopDialogForState(isBackupActive());
                    } else {
                        handleArrowClickWhenAutoBackup();
                    }
                    break;
                case R.id.tv_enable_btn:
                    CmcloudReport.report(CmcloudReport.PAGE_2,
                            CmcloudReport.ACTION_1, CmcloudReport.STATUS_1);
                    KLog.info(LogModule.backup, "CloudGalleryStatusHeaderViewHelper -> onCardViewClick(): enable auto backup");
                    if (timeLineActivity != null) {
                        timeLineActivity.enableAutoBackup();
                    }
                    break;
            }

        }

    }

    /**
     * Acts only on the auto backup summary. Wi-Fi, battery and charging pauses show the no-network
     * dialog when there is no network, else the reminder. A no-network pause always shows the
     * no-network dialog, waitForRetry restarts the auto backup at once, and other states do
     * nothing.
     */
    private void handleArrowClickWhenAutoBackup() {
        KLog.info(LogModule.alone, "onClickArrowBtnWhenAutoBackup");
        TaskSummaryInfo info = BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupTaskSummaryInfo();
        if (info != null) {
            TaskState state = info.getState();
            if (state == TaskState.pauseByNoWifi || state == TaskState.pauseByBatteryLow ||
                    state == TaskState.pauseByNoCharging) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showNoNetDialog();
                } else {
                    showRemindDialog(state);
                }
            } else if (state == TaskState.pauseByNoNet) {
                showNoNetDialog();
            } else if (state == TaskState.waitForRetry) {
                BackupFacade.getInstance(QuickApp.getContext()).startAutoBackupTask();
            }

        }
    }


    /**
     * The detail key is parsed as a long id. A key that is not a number leaves -1, which is still
     * passed to findItemById.
     */
    CloudMediaItem findMediaItem(TaskDetail detail) {
        if (detail != null) {
            String id = detail.getKey();
            long itemId = -1;
            try {
                itemId = Long.valueOf(id);
            } catch (NumberFormatException nfe) {
            }
            CloudMediaItem item = recordQuery.findItemById(itemId);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when there is no detail.
     */
    float getProgressValue(TaskDetail detail) {
        if (detail != null) {
            return detail.getProgress();
        } else {
            return 0f;
        }
    }

    /**
     * Any earlier no-network dialog is dismissed first, so at most one from this presenter is on
     * screen. It has only the right "got it" button.
     */
    private void showNoNetDialog() {
        dismissNoNetDialog();
        noNetDialog = new BaseTrimDialog(activity);
        noNetDialog.setTitle(activity
                .getString(R.string.photostrim_tag_auto_backup_running_dialog_no_net_title));
        String content = activity
                .getString(R.string.photostrim_tag_auto_backup_running_dialog_no_net_content);
        noNetDialog.setTopContent(content);
        noNetDialog.setRightButtonText(activity.getString(R.string.photostrim_tag_dialog_btn_got_it));
        noNetDialog.setLeftButtonVisibility(View.GONE);
        noNetDialog.setBottomContentVisibility(View.GONE);
        noNetDialog.setButtonListener(new ClickCallbackAdapter(this));
        noNetDialog.show();
    }

    private void dismissNoNetDialog() {
        if (noNetDialog != null) {
            noNetDialog.dismiss();
        }
    }

    /**
     * Shows nothing when StorageUtils reports too little storage; otherwise it replaces any
     * earlier reminder dialog.
     */
    private void showRemindDialog(TaskState state) {
        if (!StorageUtils.isStorageEnough(activity)) {
            return;
        }
        dismissRemindDialog();
        remindDialog = new AutoBackupRemindDialog(activity);
        remindDialog.setCallback(new AutoBackupListener(this));
        remindDialog.show();
    }

    void openTrimSetting(int index) {
        PhotoTrimSettingActivity.start2(activity, index, 0);
    }

    private void dismissRemindDialog() {
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
    }

    /**
     * Undoes the constructor and timer: stops polling, removes the delayed task and handler
     * message 1, then unregisters the receiver. The card and open dialogs are left as they are.
     */
    public void release() {
        stopRefreshTimer();
        cancelPendingUpdate();
        unregisterStatusReceiver();
    }

    private void cancelPendingUpdate() {
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
            handler.removeMessages(1);
        }
    }

    /**
     * manual selects the manual backup text and a red stop button, and the button listener
     * receives the same flag. The left button reads continue.
     */
    private void showStopDialog(boolean manual) {
        dismissStopDialog();
        stopDialog = createStopDialog(manual);
        stopDialog.setLeftButtonText(activity.getString(R.string.photostrim_tag_dialog_btn_continue));
        if (manual) {
            stopDialog.setRightButtonColor(Color.parseColor("#ff7881"));
        }
        String button = activity
                .getString(R.string.photostrim_tag_btn_stop);
        stopDialog.setRightButtonText(button);
        stopDialog.setButtonListener(new StopConfirmClickListener(BackupStatusPresenter.this, manual));
        stopDialog.show();
    }

    private BaseTrimDialog createStopDialog(boolean manual) {
        return manual ? createManualStopDialog() : createRestoreStopDialog();
    }

    private BaseTrimDialog createManualStopDialog() {
        BaseTrimDialog dialog = new BaseTrimDialog(activity);
        String title = activity.getString(R.string.photostrim_tag_manual_backup_stop_dialog_title);
        dialog.setTitle(title);
        // Counts only undone items for manual backup. The plural text is used above 1, so 0 and 1
        // use the singular; for example, 3 undone gives the plural string formatted with 3.
        int pendingCount = getPendingCount(true);
        int tipsRes = pendingCount > 1 ? R.string.photostrim_tag_manual_backup_stop_dialog_content_plural
                : R.string.photostrim_tag_manual_backup_stop_dialog_content;
        String tips = activity.getString(tipsRes, pendingCount);
        dialog.setTopContent(Html.fromHtml(tips));
        dialog.setBottomContentVisibility(View.GONE);
        return dialog;
    }

    private BaseTrimDialog createRestoreStopDialog() {
        BaseTrimDialog dialog = new BaseTrimDialog(activity);
        String title = activity.getString(R.string.photostrim_tag_dialog_stop_title, activity.getString(R.string.photostrim_tag_dialog_stop_title_task_type_restoring));
        dialog.setTitle(title);
        dialog.setTopContent(activity.getString(R.string.photostrim_tag_dialog_stop_content, activity.getString(R.string.photostrim_tag_dialog_stop_content_task_type_restoring)));
        // Undone plus running. When the count is zero the bottom warning is hidden.
        int restoreCount = getRestoreCount();
        if (restoreCount > 0) {
            int tipsRes = restoreCount > 1 ? R.string.photostrim_tag_dialog_stop_restore_warning_tips_plural
                    : R.string.photostrim_tag_dialog_stop_restore_warning_tips_singular;
            String tips = activity.getString(tipsRes, restoreCount);
            dialog.setBottomContent(Html.fromHtml(tips));
        } else {
            dialog.setBottomContentVisibility(View.GONE);
        }
        return dialog;
    }

    private int getRestoreCount() {
        TaskSummaryInfo info = BackupFacade.getInstance(QuickApp.getContext()).getRestoreTaskSummaryInfo();
        int pendingCount = 0;
        if (info != null) {
            int undoCount = info.getUndoneCount();
            int runningCount = info.getRunningCount();
            pendingCount = undoCount + runningCount;
        }
        return pendingCount;
    }

    /**
     * manual counts only undone backup items; otherwise it counts undone plus running restore
     * items. Example: undone 4 and running 1 give 4 for manual and 5 for restore.
     */
    int getPendingCount(boolean manual) {
        int pendingCount = 0;
        if (manual) {
            TaskSummaryInfo info = BackupFacade.getInstance(QuickApp.getContext()).getBackupTaskSummaryInfo();
            if (info != null) {
                int undoCount = info.getUndoneCount();
                pendingCount = undoCount;
            }
        } else {
            pendingCount = getRestoreCount();
        }
        return pendingCount;
    }

    private void dismissStopDialog() {
        if (stopDialog != null) {
            stopDialog.dismiss();
        }
    }

    /**
     * Unregisters first so calling it again does not register twice, and reuses an existing
     * receiver. A failure is printed, and the receiver then gets no broadcasts.
     */
    private void registerStatusReceiver() {
        try {
            unregisterStatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(EngineStateReceiver.getTaskAction());
            if (statusReceiver == null) {
                statusReceiver = new TaskStatusReceiver(this);
            }
            activity.registerReceiver(statusReceiver,
                    intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are swallowed, such as Android's IllegalArgumentException when the receiver is not
     * registered. That happens if release() is called twice, since statusReceiver stays set.
     */
    private void unregisterStatusReceiver() {
        try {
            if (statusReceiver != null) {
                activity.unregisterReceiver(statusReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads the manual backup summary when manual is true, else the restore summary. A stop dialog
     * appears only for running, waitForRetry and the four pause states listed, so
     * pauseByCloudSpaceNotEnough or a null summary shows nothing.
     */
    private void showStopDialogForState(boolean manual) {
        TaskSummaryInfo info = null;
        if (manual) {
            info = BackupFacade.getInstance(QuickApp.getContext()).getBackupTaskSummaryInfo();
        } else {
            info = BackupFacade.getInstance(QuickApp.getContext()).getRestoreTaskSummaryInfo();
        }
        if (info != null) {
            TaskState state = info.getState();
            switch (state) {
                case running:
                case waitForRetry:
                case pauseByNoNet:
                case pauseByNoWifi:
                case pauseByBatteryLow:
                case pauseByNoCharging:
                    showStopDialog(manual);
                    break;
            }
        }
    }


    private boolean isBackupActive() {
        return TaskStateChecker.isActive(BackupFacade.getInstance(QuickApp.getContext()).getBackupTaskSummaryInfo());
    }

    /**
     * Also true while a delayed post from scheduleRefresh is pending.
     */
    private boolean isRestoreActive() {
        return TaskStateChecker.isActive(BackupFacade.getInstance(QuickApp.getContext()).getRestoreTaskSummaryInfo())
                || delayPosted;
    }

    /**
     * True when either the auto or the manual backup is active; onRefreshTick compares it with the
     * previous tick.
     */
    private boolean hasBackupTask() {
        KLog.info(LogModule.alone, "hasBackupTask");
        return
                TaskStateChecker.isActive(BackupFacade.getInstance(QuickApp.getContext()).getAutoBackupTaskSummaryInfo()) ||
                        TaskStateChecker.isActive(BackupFacade.getInstance(QuickApp.getContext()).getBackupTaskSummaryInfo());
    }
}
