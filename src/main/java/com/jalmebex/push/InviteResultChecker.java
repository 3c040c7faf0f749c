/*
 * A process-wide singleton that schedules repeated invite-status checks. start arms a repeating
 * RTC alarm that broadcasts to AlarmBroadcastReceiver every ten minutes, and stop cancels it. The
 * checks themselves run CheckTask, either on a private handler thread through postCheck and
 * requestCheck or on the caller's thread through runCheckNow. The last fetched result is kept in
 * memory and also stored as a string in UiPreferences, which CheckTask compares against on its
 * next run.
 */
package com.jalmebex.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalmebex.receiver.AlarmBroadcastReceiver;
import com.cmcm.cloud.CloudInitializer;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.info.CloudInfoManager;
import com.cmcm.cloud.info.CloudShareInfo;

public class InviteResultChecker {

    private static InviteResultChecker instance;

    private boolean started;

    private Context appContext;

    private PendingIntent alarmIntent;

    private Handler handler;

    CloudInfoManager resultSource;

    CloudShareInfo lastResult;

    /**
     * CheckTask synchronizes on this object, so queued runs and direct runs are serialized on it.
     */
    Runnable checkTask = new CheckTask(this);

    private static final Object INSTANCE_LOCK = new Object();

    /**
     * Volatile because requestCheck sets it on the caller's thread while CheckTask reads and
     * clears it on the handler thread.
     */
    volatile boolean forceCheck;

    /**
     * Double-checked creation. The context from the first call is the one used, and context
     * arguments on later calls are ignored.
     */
    public static InviteResultChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new InviteResultChecker(context);
                }
            }
        }
        return instance;
    }

    private InviteResultChecker(Context context) {
        appContext = context.getApplicationContext();

        Intent intent = new Intent("com.jalmebex.push.invite.ResultChecker.Check");
        intent.setClass(appContext, AlarmBroadcastReceiver.class);

        // A fixed request code and intent give back the same PendingIntent each time, which is
        // what lets stop cancel the alarm that start set.
        alarmIntent = PendingIntent.getBroadcast(appContext,
                12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        resultSource = new CloudInfoManager();

        started = false;

        HandlerThread handlerThread = new HandlerThread("InviteStatusResultChecker");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());

        CloudInitializer.applyRemoteConfig(AppContext.getContext());
    }

    public void start() {
        KLog.info(LogModule.alone, "InviteStatusResultChecker start, started " + started);

        // started only prevents re-arming within this process; it lives in memory and is not
        // stored.
        if (!started) {
            AlarmManager alarmManager = (AlarmManager) appContext
                    .getSystemService(Context.ALARM_SERVICE);
            // Fires first 600000 ms (ten minutes) from now and then every ten minutes. RTC alarms
            // do not wake the device.
            alarmManager.setRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + 600000L, 600000L, alarmIntent);

            started = true;
        }
    }

    public void stop() {
        KLog.info(LogModule.alone, "InviteStatusResultChecker stop");

        AlarmManager alarmManager = (AlarmManager) appContext
                .getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(alarmIntent);

        started = false;
    }

    /**
     * Overwrites the stored status with an empty string and cancels the alarm; lastResult in
     * memory stays as it was.
     */
    public void reset() {
        UiPreferences.getInstance().putString("com.jalmebex.push.invite.ResultChecker.lastStatus",
                "");
        stop();
    }

    public CloudShareInfo loadLastResult() {
        String lastStatusJson = UiPreferences.getInstance().getString(
                "com.jalmebex.push.invite.ResultChecker.lastStatus", "");
        return CloudShareInfo.parse(lastStatusJson);
    }

    public void postCheck() {
        handler.post(checkTask);
    }

    public void requestCheck(boolean isForceCheck) {
        // Skips queueing once the in-memory total reaches the limit CheckTask also stops at.
        // Before the first check lastResult is null, so the check is always queued.
        if (lastResult != null && lastResult.getTotalAddedSize() >= 5368709120000L) {
            KLog.info(LogModule.alone, "invite status checker, total added size exceed 5T, cancel check");
            return;
        }
        if (isForceCheck) {
            forceCheck = true;
        }
        handler.post(checkTask);
    }

    /**
     * Runs synchronously on the calling thread and blocks while the handler thread holds the
     * task's lock.
     */
    public void runCheckNow() {
        checkTask.run();
    }
}
