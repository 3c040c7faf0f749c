package com.cmcm.cloud.autobackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cmcm.cloud.CloudEngine;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.BackupManager;
import com.cmcm.cloud.task2.TaskState;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.stubs.server.CloudPhotoApi;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * An auto backup whose upload fails waits for its retry alarm, and the alarm backs the picture up
 * and ends the retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupRetryTest {
    private static final String RETRY = "com.cmcm.cloud.task.manager.autobackupretrymanager";
    private ReplacementServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedUploadIsRetriedByTheAlarm() throws Exception {
        EngineHost host = new EngineHost();
        host.network(ConnectivityManager.TYPE_WIFI);
        host.battery(90);
        host.cameraPicture("IMG_6.jpg", 46L);
        host.startServices();
        host.server.stop();

        BackupFacade.getInstance(host.app).setAutoBackupEnabled(host.app, true);
        BackupManager.getInstance().enableBackup();
        host.deliverStartedServices();
        TaskState state = null;
        for (int i = 0; i < 400 && state != TaskState.waitForRetry; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            state = CloudEngine.getInstance().getEngine().getTaskManager().getTask(12, 6).getState().getState();
        }
        assertEquals(TaskState.waitForRetry, state);

        server = new ReplacementServer().handle(CloudPhotoApi.PREFIX, new CloudPhotoApi()).start().redirectApp();
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        // the retry alarm is set just after the task enters waitForRetry
        PendingIntent retry = null;
        for (int i = 0; i < 400 && retry == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                if (RETRY.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    retry = alarm.operation;
                }
            }
        }
        retry.send();
        assertEquals(1, host.cloudList(1).size());
        // the completed backup ends the retry: its time is cleared
        for (int i = 0; i < 400 && AutoBackupPrefs.getInstance().getTaskLastRetryTime() != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, AutoBackupPrefs.getInstance().getTaskLastRetryTime());
    }
}
