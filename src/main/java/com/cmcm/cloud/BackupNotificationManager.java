/*
 * Builds and posts the status-bar notifications for photo backup and restore, and a once-a-day
 * auto-backup summary, under three fixed ids: 16385 for backup, 16386 for restore and 16387 for
 * the daily summary. Callers reach the single instance through getInstance and drive it with
 * updateProgress, showProgress and updateForState, which pick a running, waiting, result or
 * out-of-space notification. Each one is built on the shared custom layout, filled through
 * RemoteViews text and image calls, and handed to the system NotificationManager by
 * postNotification. The fields successCount, failCount, totalCount and lastState carry values
 * between calls so that unchanged progress or text is not reposted, and cancelNotification resets
 * them. The daily summary path is separate: it is gated by CloudSettings and AutoBackupPrefs and
 * posted by showDailyBackupResult.
 */
package com.cmcm.cloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.widget.RemoteViews;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.cloud.PhotoTrimAutoBackResultActivity;
import com.jalmebex.ui.backup.cloud.PhotoTrimManualBackupResultActivity;
import com.jalmebex.ui.backup.helper.ScrollListener;
import com.jalmebex.ui.backup.helper.SummaryUtil;
import com.jalmebex.ui.backup.helper.ZoomAnimation;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.TrimTaskStatus;
import com.cmcm.quickpic.report.NotifyReport;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 备份进度通知栏
 */
public class BackupNotificationManager {

    /**
     * Single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static BackupNotificationManager instance = null;
    /**
     * Notification most recently built for the backup id; it is set when one is built and set to
     * null when the backup notification is cancelled or replaced by a result.
     */
    private Notification backupNotification = null;
    /**
     * Notification most recently built for the restore id, kept the same way as the backup one.
     */
    private Notification restoreNotification = null;
    /**
     * Context passed to the first getInstance call; later calls with another context do not
     * replace it.
     */
    private Context context;
    private final NotificationManager notificationManager;
    private boolean hasPending = false;
    private long lastTime = 0;

    /**
     * Last progress count posted by updateProgress, which posts a new running notification only
     * when the count differs from this. It is zero after resetLastState, so the next
     * updateProgress with a nonzero count reposts.
     */
    private int lastState = 0;
    /**
     * As stored by showTextNotification, these three fields hold, in order, the derived progress
     * count, the overall total and the message string id last shown; updateCounts compares against
     * them.
     */
    private int successCount = 0;
    private int failCount = 0;
    private int totalCount = 0;

    /**
     * Looks up the system NotificationManager once; every post and cancel below goes through it.
     */
    private BackupNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context argument is
     * used only while no instance exists yet.
     */
    public synchronized static BackupNotificationManager getInstance(
            Context context) {
        if (instance == null) {
            instance = new BackupNotificationManager(context);
        }
        return instance;
    }

    /**
     * Maps a numeric task state to a notification. States 3, 4 and 5 show the running title with
     * the wait-for-network, wait-for-wifi or wait-for-battery message; 6 and 8 show results; 14
     * shows the out-of-space notice for backup only; any other state does nothing. The totalCount
     * parameter shadows the field of the same name.
     */
    public void updateForState(boolean isBackup, int totalCount, int successCount, int failCount,
            int cancelCount, int state) {
        // Progress count shown in the title, derived by ScrollListener.pickCount from the success,
        // fail and total numbers; only the three waiting states use it.
        int state_num = ScrollListener.pickCount(successCount, failCount, totalCount);

        switch (state) {
            case 3:
                // waiting for network
                KLog.debug(LogModule.restore,
                        "handleGroupEnd -> wait for net isBackup: " + isBackup);
                showTextNotification(isBackup, R.string.photostrim_tag_notification_wait_for_net,
                        state_num, totalCount);

                break;
            case 4:
                KLog.debug(LogModule.restore,
                        "handleGroupEnd -> wait for wifi isBackup: " + isBackup);

                showTextNotification(isBackup, R.string.photostrim_tag_notification_wait_for_wifi,
                        state_num, totalCount);

                break;
            case 5:
                KLog.debug(LogModule.restore,
                        "handleGroupEnd -> wait for battery isBackup: " + isBackup);

                showTextNotification(isBackup,
                        R.string.photostrim_tag_notification_wait_for_battery, state_num,
                        totalCount);

                break;
            case 6: {
                // For backup, cancelling first also resets the shared counters and lastState
                // before the result is posted under the same id. For restore, nothing replaces the
                // cancelled notification.
                if (isBackup) {
                    // after cancel resume notification
                    cancelBackupNotification();
                    backupNotification = null;

                    // show result notification
                    showTaskResultNotification(isBackup, successCount, failCount, cancelCount);
                } else {
                    cancelRestoreNotification();
                    restoreNotification = null;
                }
                break;
            }
            case 8:
                // Unlike state 6, the ongoing notification is not cancelled first; posting the
                // result under the same id replaces it.
                showTaskResultNotification(isBackup, successCount, failCount, cancelCount);
                break;
            case 14: {
                if (isBackup) {
                    showInsufficientSpaceNotification();
                }
                break;
            }
            default:
                break;
        }

    }
    
    
    /**
     * Reposts the running notification only when the derived count changes, so repeated calls with
     * the same numbers do not redraw it. For example, counts that derive 3 and then 3 again post
     * once, and a later 4 posts again.
     */
    public void updateProgress(boolean isBackup, int totalCount, int successCount, int FailCount) {
        int state_num = ScrollListener.pickCount(successCount, FailCount, totalCount);
        if (this.lastState != state_num) {
            this.lastState = state_num;
           // show notification
               BackupNotificationManager.getInstance(context).showRunningNotification(isBackup, state_num, totalCount,
                    currentElapsedTime());
        }

    }
    
    /**
     * Starts a fresh running notification showing 1 of totalCount after dropping the cached
     * notification for that kind. It leaves lastState as it was, so the next updateProgress
     * reposts only if its derived count differs from the stored one.
     */
    public void showProgress(boolean isBackup, int totalCount) {
        if (isBackup) {
            backupNotification = null;
        } else {
            restoreNotification = null;
        }
        showRunningNotification(isBackup, 1, totalCount, currentElapsedTime());
    }

    
    /**
     * Always 0, so buildEstimatedTimeText takes its no-start-time branch for every running
     * notification built here.
     */
    private long currentElapsedTime() {
        return 0;
    }

    private void showRunningNotification(boolean isBackup, int started, int totalCount, long timeBackupStart) {
        KLog.debug(LogModule.alone, "showTaskRunningNotification");

        // No progress is shown without a positive total or when the started count exceeds it, for
        // example started 5 of total 3. The kind's notification is cancelled instead, which also
        // resets the shared counters.
        if (totalCount <= 0 || totalCount < started) {
            // prepare start, don't show progress notification
            if (isBackup) {
                cancelNotification(16385);
            } else {
                cancelNotification(16386);
            }
            return;
        }
        PendingIntent pendingIntent = buildTimelineIntent(context, 1);
        Notification baseNotification = buildNotification(context, pendingIntent);
        // Ongoing and not clearable, so the user cannot swipe the running notification away.
        baseNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        if (isBackup) {
            backupNotification = baseNotification;
        } else {
            restoreNotification = baseNotification;
        }
        fillProgressContent(baseNotification, isBackup, started, totalCount, timeBackupStart);

        int notifyId;
        if (isBackup) {
            notifyId = 16385;
        } else {
            notifyId = 16386;
        }
        postNotification(notifyId, baseNotification);
    }
    
    
    
    /**
     * Shows the running title with a waiting message in the text line. Here totalCount is the
     * derived progress count and allCount is the overall total. The same guard as
     * showRunningNotification cancels the notification for a nonpositive total or a count above
     * it.
     */
    private void showTextNotification(boolean isBackup, int stringId, int totalCount, int allCount) {
        if (allCount <= 0 || allCount < totalCount) {
            cancelNotification(isBackup ? 16385 : 16386);
            return;
        }
        //avoid notation blink.
        boolean bChange = updateCounts(totalCount, allCount, stringId);

        if (bChange) {
            // Clears lastState so that the next updateProgress reposts the running notification
            // over this waiting one, even when the count is unchanged.
            resetLastState();
            PendingIntent pendingIntent = buildTimelineIntent(context, 1);
            Notification baseNotification = buildNotification(context, pendingIntent);
            if (isBackup) {
                backupNotification = baseNotification;
            } else {
                restoreNotification = baseNotification;
            }

            // If the resource lookup throws, the text line is left empty and the update still goes
            // ahead.
            String restoreText = "";
            try {
                restoreText = context.getResources().getString(stringId);
            } catch (Exception e) { }

            fillTextContent(baseNotification, isBackup, totalCount, allCount, restoreText);
            int notifyId;
            if (isBackup) {
                notifyId = 16385;
            } else {
                notifyId = 16386;
            }
            postNotification(notifyId, baseNotification);
        }
    }
    
    
    /**
     * Backup-only notice that keeps buildNotification's ongoing, non-clearable flags; it does not
     * touch the shared counters or lastState.
     */
    private void showInsufficientSpaceNotification() {
        PendingIntent pendingIntent = buildTimelineIntent(context, 1);
        backupNotification = buildNotification(context, pendingIntent);
        if (backupNotification.contentView != null) {

        	backupNotification.contentView.setTextViewText(R.id.push_notify_content_title,
                    context.getResources().getString(R.string.photostrim_tag_manual_backup_noti_insufficiet_title));
        	backupNotification.contentView.setTextViewText(R.id.push_notify_content_text,
                    context.getString(R.string.photostrim_tag_manual_backup_noti_insufficiet_sub_title));
            // show big icon at right side.
        	backupNotification.contentView.setImageViewResource(R.id.push_notif_logo_iv,
                    R.drawable.icon);
            postNotification(16385, backupNotification);
        }
    }
    
    
    /**
     * Posts a dismissible summary only when at least one item succeeded, failed or was cancelled;
     * when all three are zero it only cancels that kind's notification. Backup results open the
     * manual backup result screen, and restore results open the timeline.
     */
    private void showTaskResultNotification(boolean isBackup, int successCount, int failCount, int cancelCount) {

        KLog.debug(LogModule.restore, "showTaskResultNotification");
        if (successCount > 0 || failCount > 0 || cancelCount > 0) {

            PendingIntent pendingIntent;
            if (isBackup) {
                pendingIntent = buildResultIntent(context, -1);
            } else {
                pendingIntent = buildTimelineIntent(context, 1);
            }

            Notification baseNotification = buildNotification(context, pendingIntent);
            // Replaces the ongoing flags set by buildNotification, so the user can dismiss the
            // result and tapping it removes it.
            baseNotification.flags = Notification.FLAG_AUTO_CANCEL;
            fillResultContent(baseNotification, isBackup, successCount, failCount, cancelCount);
            int notifyId;
            // set notification id
            if (isBackup) {
                notifyId = 16385;
                backupNotification = null;
            } else {
                notifyId = 16386;
                restoreNotification = null;
            }
            postNotification(notifyId, baseNotification);
        } else {
            // Nothing was processed, so there is no result to show.
            if (isBackup) {
                cancelBackupNotification();
                backupNotification = null;
            } else {
                cancelRestoreNotification();
                restoreNotification = null;
            }
        }
    }
    
    
    /**
     * Opens the timeline screen in the given mode. CLEAR_TOP with SINGLE_TOP reuses an existing
     * copy at the top of the stack instead of stacking another. The request code is uptimeMillis
     * truncated to int so that successive PendingIntents get different codes, and
     * FLAG_UPDATE_CURRENT refreshes the extras if a code repeats.
     */
    private PendingIntent buildTimelineIntent(Context context, int mode) {
        Intent intent = PhotoCloudTimeLineActivity.createIntent(context, mode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The mode argument is not read: the intent always targets the manual backup result screen,
     * with NEW_TASK so that it can start from the notification.
     */
    private PendingIntent buildResultIntent(Context context, int mode) {
        Intent intent = PhotoTrimManualBackupResultActivity.newIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Every notification from this method starts ongoing and non-clearable, with the shared custom
     * layout and the given tap intent; callers that want a dismissible one overwrite the flags
     * afterwards.
     */
    private Notification buildNotification(Context context, PendingIntent pendingIntent){
        Notification baseNotification = createBaseNotification(context);
        baseNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        baseNotification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout_01);
        baseNotification.contentIntent = pendingIntent;
        return baseNotification;
    }

    /**
     * Text line for a running notification. It is the generic remaining-items string when
     * timeBackupStart is 0; otherwise it is the estimated-time string filled with the duration
     * ZoomAnimation.formatDuration makes from timeBackupStart.
     */
    public String buildEstimatedTimeText(boolean isBackup, long timeBackupStart) {
        String estimatedTimeText =  isBackup? context.getResources().getString(R.string.photostrim_tag_remain_will_backup)
                : context.getResources().getString(R.string.photostrim_tag_remain_will_restore);
        if (timeBackupStart != 0) {
            String timeCost = ZoomAnimation.formatDuration(context, timeBackupStart);
            estimatedTimeText = isBackup? context.getResources().getString(
                    R.string.photostrim_tag_notification_estimated_time_backup, timeCost)
                    : context.getResources().getString(
                    R.string.photostrim_tag_notification_estimated_time_restore, timeCost);
        }
        return estimatedTimeText;
    }

    /**
     * Here successCount is the started or derived count; the title resource takes it and
     * totalCount as its two format arguments, for example 3 and 10.
     */
    private void fillProgressContent(Notification baseNotification, boolean isBackup, int successCount,
            int totalCount,long backupTimeStart ) {
        if (baseNotification != null && baseNotification.contentView != null) {
            baseNotification.contentView.setTextViewText(
                    R.id.push_notify_content_title,
                    context.getResources().getString(
                            isBackup ? R.string.photostrim_tag_notification_backing_up
                                    : R.string.photostrim_tag_notification_restoring, successCount,
                            totalCount));
            baseNotification.contentView.setTextViewText(R.id.push_notify_content_text,
                    buildEstimatedTimeText(isBackup, backupTimeStart));
            // show big icon at right side.
            baseNotification.contentView.setImageViewResource(R.id.push_notif_logo_iv,
                    R.drawable.icon);
        }
    }

    /**
     * Same title as fillProgressContent, but the text line is the given waiting message instead of
     * a time estimate.
     */
    private void fillTextContent(Notification baseNotification, boolean isBackup, int successCount,
                                 int totalCount, String strInfo) {
        if (baseNotification != null && baseNotification.contentView != null) {
            baseNotification.contentView.setTextViewText(
                    R.id.push_notify_content_title,
                    context.getResources().getString(
                            isBackup ? R.string.photostrim_tag_notification_backing_up
                                    : R.string.photostrim_tag_notification_restoring, successCount,
                            totalCount));
            baseNotification.contentView.setTextViewText(R.id.push_notify_content_text, strInfo);
            // show big icon at right side.
            baseNotification.contentView.setImageViewResource(R.id.push_notif_logo_iv, R.drawable.icon);
        }
    }

    
    /**
     * Backup results go through fillCancelResult, which also reports cancelled items; restore
     * results ignore cancelCount.
     */
    private void fillResultContent(Notification baseNotification, boolean isBackup, int successCount,
            int failCount, int cancelCount) {
        if (isBackup) {
            fillCancelResult(baseNotification, successCount, failCount, cancelCount);
        } else {
            fillRestoreResult(baseNotification, successCount, failCount);
        }
    }
    
    
    /**
     * Chooses title and text by the first matching case, in this order: cancelled with no success,
     * cancelled with some success, failed with no success, failed with some success, success only.
     * Cancellation outranks failure, so success 3, fail 2, cancel 1 gives the part-cancelled text
     * with arguments 3 and 1 and no fail count. With all counts zero no text is set.
     */
    private void fillCancelResult(Notification baseNotification, int successCount, int failCount, int cancelCount) {
        if (baseNotification != null && baseNotification.contentView != null) {
                // show big icon at right side.
                baseNotification.contentView.setImageViewResource(R.id.push_notif_logo_iv,
                        R.drawable.icon);
                // The singular or plural resource is chosen by cancelCount through
                // choosePluralRes, so a count of 1 uses the singular form. Html.fromHtml renders
                // any markup in the string.
                if (cancelCount > 0 && successCount <= 0) {
                    // all canceled
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_title, context
                            .getResources().getString( R.string.photostrim_tag_manual_backup_noti_cancel_all_fail_title));
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_text, Html
                            .fromHtml(context
                                    .getResources()
                                    .getString(
                                            choosePluralRes(
                                                    cancelCount,
                                                    R.string.photostrim_tag_manual_backup_noti_cancel_all_fail_sub_title_singular,
                                                    R.string.photostrim_tag_manual_backup_noti_cancel_all_fail_sub_title_plural), cancelCount)));
                } else if (cancelCount > 0 && successCount > 0) {
                    // part canceled
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_title, context
                            .getResources().getString( R.string.photostrim_tag_manual_backup_noti_cancel_part_fail_title));

               		baseNotification.contentView.setTextViewText(R.id.push_notify_content_text,Html.fromHtml(
                        context.getResources().getString(
                                choosePluralRes(cancelCount,
                                        R.string.photostrim_tag_manual_backup_noti_cancel_part_fail_sub_title_singular,
                                        R.string.photostrim_tag_manual_backup_noti_cancel_part_fail_sub_title_plural),
                                successCount, cancelCount)));

                 } else if (failCount > 0 && successCount <= 0) {
                    // all failed
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_title, context
                            .getResources().getString(R.string.photostrim_tag_manual_backup_noti_all_fail_title));
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_text,Html.fromHtml(context
                            .getResources().getString(
                                    choosePluralRes(
                                            failCount,
                                            R.string.photostrim_tag_manual_backup_noti_all_fail_sub_title_singular,
                                            R.string.photostrim_tag_manual_backup_noti_all_fail_sub_title_plural),
                                    failCount)));
                } else if (failCount > 0 && successCount > 0) {
                    // part failed
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_title, context
                            .getResources().getString(R.string.photostrim_tag_manual_backup_noti_some_fail_title));
                	// The plural choice follows failCount, not successCount, so success 5 with
                	// fail 1 uses the singular resource.
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_text,Html.fromHtml(context
                            .getResources()
                            .getString(
                                    choosePluralRes(
                                            failCount,
                                            R.string.photostrim_tag_manual_backup_noti_some_fail_sub_title_singular,
                                            R.string.photostrim_tag_manual_backup_noti_some_fail_sub_title_plural),
                                    successCount, failCount)));
                } else if (successCount > 0) {
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_title, Html
                            .fromHtml(context
                                    .getResources()
                                    .getString(
                                            choosePluralRes(
                                                    successCount,
                                                    R.string.photostrim_tag_manual_backup_noti_done_title_singular,
                                                    R.string.photostrim_tag_manual_backup_noti_done_title_plural), successCount)));
                	// The success-only case reuses the some-fail sub-title resource as its text
                	// line, with no format arguments.
                	baseNotification.contentView.setTextViewText(R.id.push_notify_content_text,context.getResources()
                            .getString(R.string.photostrim_tag_manual_backup_noti_some_fail_sub_title));
                }
        }
    }

    /**
     * Each cancel method removes one notification id and, through cancelNotification, also clears
     * the shared counters and lastState.
     */
    public void cancelRestoreNotification() {
        if (notificationManager != null) {
            cancelNotification(16386);
        }
    }

    public void cancelDailyNotification() {
        if (notificationManager != null) {
            cancelNotification(16387);
        }
    }

    public void cancelBackupNotification() {
        if (notificationManager != null) {
            cancelNotification(16385);
        }
    }

    /**
     * The title is always the restore-done string, and the text line comes from the first matching
     * case. Success 0 with fail 1 gives the singular all-fail text. Success 1 with fail 2 gives
     * the singular some-success text, because only a successCount above 1 picks the plural.
     * Success 0 with fail 0 falls through to the plural all-success text with 0.
     */
    private void fillRestoreResult(Notification baseNotification, int successCount, int failCount) {
        if (baseNotification != null && baseNotification.contentView != null) {
            // title
            baseNotification.contentView.setTextViewText(
                    R.id.push_notify_content_title,
                    context.getResources().getString(R.string.photostrim_tag_notification_restore_done));
            // show big icon at right side.
            baseNotification.contentView.setImageViewResource(R.id.push_notif_logo_iv,
                    R.drawable.icon);
            if (successCount == 0 && failCount > 1) {
                // All fail
                baseNotification.contentView.setTextViewText(
                        R.id.push_notify_content_text,
                        context.getResources().getString(
                                R.string.photostrim_tag_notification_restored_all_fail_plural,
                                failCount));
            } else if (successCount == 0 && failCount > 0) {
                // All fail
                baseNotification.contentView.setTextViewText(R.id.push_notify_content_text, context
                        .getResources().getString(R.string.photostrim_tag_notification_restored_all_fail_singular, failCount));
            } else if (successCount > 1 && failCount > 0) {
                // some success others failed
                baseNotification.contentView.setTextViewText(
                        R.id.push_notify_content_text,
                        context.getResources().getString(
                                R.string.photostrim_tag_notification_restored_some_success_plural,
                                successCount, failCount));
            } else if (successCount > 0 && failCount > 0) {
                // some success others failed
                baseNotification.contentView.setTextViewText(
                        R.id.push_notify_content_text,
                        context.getResources().getString(
                                R.string.photostrim_tag_notification_restored_some_success_singular,
                                successCount, failCount));
            } else if (successCount == 1) {
                // All done
                baseNotification.contentView.setTextViewText(R.id.push_notify_content_text, context
                        .getResources().getString(R.string.photostrim_tag_notification_restored_all_success_singular, successCount));
            } else {
                // All done
                baseNotification.contentView.setTextViewText(
                        R.id.push_notify_content_text,
                        context.getResources().getString(
                                R.string.photostrim_tag_notification_restored_all_success_plural,
                                successCount));
            }
        }
    }
    
    
    
    /**
     * Create base notification when do not reuse a notification.
     */
    private Notification createBaseNotification(Context context) {
        Notification notification = null;
        // Builder path from API 11 on: API 16 and later call build(), and 11 to 15 use the older
        // getNotification(). Below API 11, a bare Notification gets only its small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.noti_small_icon);
            Bitmap bitmap = null;
            // A failing large-icon lookup, such as a drawable that is not a BitmapDrawable, is
            // printed, and the builder then gets a null large icon.
            try {
                bitmap = ((BitmapDrawable)context
                                .getResources()
                                .getDrawable(R.drawable.icon)
                                .mutate()).getBitmap();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            builder.setLargeIcon(bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                notification = builder.getNotification();
            }
        } else {
            notification = new Notification();
            notification.icon = R.drawable.noti_small_icon;
        }

        // The timestamp shown with the notification is the moment it was built, not when the task
        // started.
        notification.when = System.currentTimeMillis();

        // Notification.PRIORITY_MAX is set by reflection. Before API 16 the hidden
        // FLAG_HIGH_PRIORITY field is read instead. Failures in either path are ignored, and the
        // notification is posted at default priority.
        if (Build.VERSION.SDK_INT >= 16) {
            // HIGH NOTIFY
            try {
                Field priority = Notification.class.getField("priority");
                priority.setInt(notification, Notification.PRIORITY_MAX);
            } catch (Exception e) {
            }
        } else {
            try {
                int flagHighPriority = Integer.valueOf(
                        Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY").getInt(null))
                        .intValue();
                notification.flags |= flagHighPriority;
            } catch (Exception ex) {
            }
        }
        return notification;
    }

    /**
     * A failing notify is swallowed, so callers cannot tell whether anything was shown.
     */
    private void postNotification(final int notifyId, final Notification baseNotification) {

        try {
            notificationManager.notify(notifyId,
                    baseNotification);
        } catch (Exception e) {
        }
    }

    /**
     * The counters and lastState are reset whether or not the cancel succeeds, so the next text or
     * progress update with nonzero values reposts.
     */
    private void cancelNotification(int notifyId) {
        try {
            notificationManager.cancel(notifyId);
        } catch (Exception ex) {
        }

        resetCounts();
        resetLastState();
    }

    /**
     * Counts of 0 and 1 take the singular resource; 2 and above take the plural.
     */
    private int choosePluralRes(int count, int single, int plural) {
        return count <= 1 ? single : plural;
    }

    /**
     * Stores the three values and returns true when any of them differs from the stored ones; when
     * all three are equal nothing changes and it returns false.
     */
    private boolean updateCounts(int success, int fail, int total) {
        if (success != this.successCount || fail != this.failCount || total != totalCount) {
            this.successCount = success;
            this.failCount = fail;
            this.totalCount = total;
            return true;
        }
        return false;
    }

    private void resetCounts() {
        this.successCount = 0;
        this.failCount = 0;
        this.totalCount = 0;
    }

    private void resetLastState() {
        this.lastState = 0;
    }
    

    /**
     * Check if need to show daily notification if app first time create.
     */
    public void showFirstTimeDailyNotification() {
        // The check runs once. The first-show flag is cleared before the auto backup switch is
        // read, so a later call does nothing even if the switch was off the first time. The
        // first-time summary is posted only when auto backup is on and
        // TrimTaskStatus.getRestoreSuccessAlt gives a positive count.
        KLog.debug(LogModule.backup,
                "showAutoBackupDailyNotiIfNeedByFirstTime ");
        final CloudSettings settings = CloudSettings.getInstance();
        if (settings.isAutoBackupNotificationFirstShow()) {
            // only do this at app first time create..
            settings.setAutoBackupNotificationFirstShow(false);

            // check if auto backup open..
            if (AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                int allBackupedCnt = TrimTaskStatus.getRestoreSuccessAlt();
                
                KLog.debug(LogModule.backup, " allBackupedCnt = " + allBackupedCnt);
                if (allBackupedCnt > 0) {
                    showDailyBackupResult(allBackupedCnt, true);
                }
            }
        }
    }
    
    /**
     * Check if need to show daily notification at background.
     */
    public void checkDailyBackupNotification() {
        // check if auto backup open..
        if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
            return;
        }

        // Posts at most one summary per stored day-of-year value. It needs auto backup on, a
        // stored last day different from today's day of year, and
        // CloudRecordQuery.shouldShowBackupTip returning true.
        final CloudSettings settings = CloudSettings.getInstance();

        boolean showNotify = false;
        int lastDay = settings.getDailyReportLastDay();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastDay != today) {
            if (CloudRecordQuery.getInstance().shouldShowBackupTip()) {
                showNotify = true;
            }
        }

        if (showNotify) {
            // show notification
            long backupCnt = CloudRecordQuery.getInstance().countYesterday();
            // When countYesterday finds nothing, the daily notification is cancelled, which also
            // resets the shared progress counters. Today is not stored, so a later call on the
            // same day checks again.
            if (backupCnt <= 0) {  
                cancelNotification(16387);
                // nothing to report, don't notify.
                return;
            }
            showDailyBackupResult(backupCnt, false);

            // storage the last day
            settings.setDailyReportLastDay(today);
        }
    }

    /**
     * Dismissible summary posted under the daily id. Tapping it opens the auto backup result
     * screen for the 24 hours before now, that is 86,400,000 ms earlier.
     */
    private void showDailyBackupResult(long successCount, boolean isFirstTime) {
        // status bar 
        Notification baseNotification = createBaseNotification(context);
        baseNotification.flags = Notification.FLAG_AUTO_CANCEL;

        // summary page display.
        long startTimeMs = System.currentTimeMillis() - 24 * 60 * 60 * 1000; // one day ago
        Intent resultActivityIntent = PhotoTrimAutoBackResultActivity.newIntent(context, startTimeMs, isFirstTime);
        resultActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // unique request code
        int activityId = (int) SystemClock.uptimeMillis();
        baseNotification.contentIntent = PendingIntent.getActivity(context, activityId,
                resultActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // fill content.
        baseNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_01);
        // show big icon at right side.
        baseNotification.contentView.setImageViewResource(R.id.push_notif_logo_iv, R.drawable.icon);
        // set title & content string.
        if (successCount == 1) {
        	// Only a count of exactly 1 takes the singular title; any other count, including 0,
        	// takes the plural, with successCount as the format argument.
        	baseNotification.contentView.setTextViewText(R.id.push_notify_content_title, 
        			context.getResources().getString(isFirstTime ? R.string.photostrim_tag_noti_auto_backup_daily_title_first_singular : R.string.photostrim_tag_noti_auto_backup_daily_title_singular, successCount));
        } else {
            // plural form
        	baseNotification.contentView.setTextViewText(R.id.push_notify_content_title,
        			context.getResources().getString(isFirstTime ? R.string.photostrim_tag_noti_auto_backup_daily_title_first_plural : R.string.photostrim_tag_noti_auto_backup_daily_title_plural, successCount));
        }

        // The summary is marked as shown through SummaryUtil before the post, so it is marked even
        // if posting fails silently.
        SummaryUtil.markShown(context);
   
        baseNotification.contentView.setTextViewText(
                R.id.push_notify_content_text,
                context.getResources().getString(
                        isFirstTime ?
                                R.string.photostrim_tag_noti_auto_backup_daily_first_content_r1
                                :R.string.photostrim_tag_noti_auto_backup_daily_content_r1 ));

        postNotification(16387, baseNotification);
        // Reports the shown notification with code 2 for the first-time summary and 3 for the
        // regular one.
        NotifyReport.reportNotifyShown(isFirstTime ? 2 : 3);
    }

}
