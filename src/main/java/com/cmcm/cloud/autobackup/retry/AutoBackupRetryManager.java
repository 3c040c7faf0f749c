/*
 * Schedules automatic-backup retries with an alarm broadcast. start registers a receiver for the
 * retry action once and, if no alarm is pending, sets a wall-clock alarm at the time computeDelay
 * derives from the stored last retry time and interval, saving both. stop cancels the alarm,
 * unregisters the receiver and zeroes the stored times, so the next start begins again at five
 * minutes. isRetrying reports whether a retry time is stored.
 */
package com.cmcm.cloud.autobackup.retry;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * 自动备份重试定时：通过闹钟广播触发重试，重试间隔逐次翻倍并设有上限。
 */
public class AutoBackupRetryManager {

    /**
     * Double-checked singleton: volatile makes the built instance visible to other threads, and
     * the context passed first is kept for all later calls.
     */
    private static volatile AutoBackupRetryManager instance = null;

    private Context context;
    private AlarmManager alarmManager;
    private RetryReceiver receiver;
    /**
     * Package-private, as is pendingIntent, so classes in this package can read them.
     */
    RetryListener listener;
    PendingIntent pendingIntent;

    public static AutoBackupRetryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AutoBackupRetryManager.class){
                if (instance == null){
                    instance = new AutoBackupRetryManager(context);
                }
            }
        }
        return instance;
    }

    private AutoBackupRetryManager(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (receiver == null) {
            receiver = new RetryReceiver(this);
            IntentFilter filter = new IntentFilter("com.cmcm.cloud.task.manager.autobackupretrymanager");
            context.registerReceiver(receiver, filter);
        }
        // A non-null pendingIntent means an alarm is already set, so repeated start calls don't
        // move it. The cancel clears any alarm left with an equal intent.
        if (pendingIntent == null) {
            Intent intent = new Intent("com.cmcm.cloud.task.manager.autobackupretrymanager");
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            long time = computeDelay();
            // computeDelay returns an absolute epoch time, as RTC expects; RTC does not wake a
            // sleeping device.
            alarmManager.set(AlarmManager.RTC, time, pendingIntent);
        }
    }

    public synchronized void stop() {
        // Acts only while a retry time is stored.
        if (isRetrying()) {
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
            pendingIntent = null;
            unregister();
        }
    }

    private void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        AutoBackupPrefs.getInstance().setTaskLastRetryTime(0L);
        AutoBackupPrefs.getInstance().setTaskLastRegularTime(0L);
    }

    public boolean isRetrying() {
        return AutoBackupPrefs.getInstance().getTaskLastRetryTime() > 0;
    }

    private long computeDelay() {
        long delay = 300000L;
        long now = System.currentTimeMillis();
        long stagedTriggerTime = AutoBackupPrefs.getInstance().getTaskLastRetryTime();

        KLog.info(LogModule.task, String.format("上次重试时间 : %s", stagedTriggerTime));
        // A stored time still in the future is returned unchanged, and the stored interval is not
        // updated.
        if (stagedTriggerTime < now) {
            long regularDelay = AutoBackupPrefs.getInstance().getTaskLastRegularTime(300000L);
            if (stagedTriggerTime == 0) {
                stagedTriggerTime = now + 300000L;
            } else {
                // With battery not ignored, a stored interval of 5 min becomes 10, then 20, then
                // 40, where it stays. Ignoring battery, it doubles on through 80, 160 and 320 to
                // 480 min.
                delay = regularDelay * 2;
                // 间隔上限：8 小时或 40 分钟
                long maxDelay = AutoBackupPrefs.getInstance().isIgnoreBattery() ? 28800000L : 2400000L;
                delay = delay > maxDelay ? maxDelay : delay;
                stagedTriggerTime = stagedTriggerTime + delay;
            }
            // If the previous retry time plus the interval is already past, the next retry is
            // counted from now instead.
            if (stagedTriggerTime <= now) {
                stagedTriggerTime = now + delay;
            }
            AutoBackupPrefs.getInstance().setTaskLastRetryTime(stagedTriggerTime);
            AutoBackupPrefs.getInstance().setTaskLastRegularTime(delay);
            KLog.info(LogModule.task, String.format("下次重试时间 : %s", stagedTriggerTime));
            KLog.info(LogModule.task, String.format("等待间隔 : %s 分", delay / (60 * 1000)));
        }
        return stagedTriggerTime;
    }
}
