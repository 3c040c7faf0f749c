/*
 * Drives the auto backup retry with the server stopped, so enabling auto backup leaves the task
 * waiting for retry. The test finds the retry alarm by its intent's action, checks how many
 * minutes ahead it is, and fires it after advancing the main looper past its time. A new server
 * starts only before the second alarm fires, so the first retry fails and the second succeeds.
 */
package com.cmcm.cloud.autobackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * An auto backup whose upload fails waits for its retry alarm; each retry that fails again sets
 * the next alarm twice as far ahead (5, then 10 minutes), and the alarm after the server is back
 * backs the picture up and ends the retry.
 */
@RunWith(RobolectricTestRunner.class)
// the retry timer reads the device's clock, which the host moves on as the minutes pass
@Config(instrumentedPackages = "com.cmcm.cloud.autobackup.retry")
public class AutoBackupRetryTest {
    /**
     * Action of the retry alarm's intent, used both to pick that alarm out of the scheduled ones
     * and to look for its receiver.
     */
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
        File photo = host.cameraPicture("IMG_6.jpg", 46L);
        host.startServices();
        // The host's server goes down before backup is enabled, so the first upload fails.
        host.server.stop();

        BackupFacade.getInstance(host.app).setAutoBackupEnabled(host.app, true);
        BackupManager.getInstance().enableBackup();
        host.deliverStartedServices();
        AutoBackupRulesTest.awaitState(TaskState.waitForRetry);
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm first = retryAlarm(alarms);
        assertEquals(5, minutesAhead(first));
        // it fires while the server is still down: the retry fails and sets the next alarm
        fire(alarms, first);
        ScheduledAlarm second = retryAlarm(alarms);
        assertEquals(10, minutesAhead(second));

        // The new server serves only CloudPhotoApi; its first stored file is read back below as
        // file/0.
        server = new ReplacementServer().handle(CloudPhotoApi.PREFIX, new CloudPhotoApi()).start().redirectApp();
        fire(alarms, second);
        assertEquals(1, host.cloudList(1).size());
        try (InputStream stored = new URL(server.getBaseUrl() + CloudPhotoApi.PREFIX + "file/0").openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), stored.readAllBytes());
        }
        // the completed backup ends the retry: its time is cleared and its receiver gone
        for (int i = 0; i < 400 && AutoBackupPrefs.getInstance().getTaskLastRetryTime() != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, AutoBackupPrefs.getInstance().getTaskLastRetryTime());
        assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(RETRY)).isEmpty());
    }

    /** The retry alarm, once the engine has set it (just after the task enters waitForRetry). */
    private static ScheduledAlarm retryAlarm(AlarmManager alarms) throws Exception {
        // Polls up to 400 times, 50 ms apart, idling the main looper each time so posted work
        // runs; gives null if no alarm with the retry action appears within about 20 s.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                if (RETRY.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    return alarm;
                }
            }
        }
        return null;
    }

    private static long minutesAhead(ScheduledAlarm alarm) {
        // Rounds the gap between the trigger time and the shadow clock to whole minutes: a gap of
        // 299,980 ms is 4.9997 minutes and gives 5.
        return Math.round((alarm.triggerAtTime - ShadowSystem.currentTimeMillis()) / 60000.0);
    }

    /** The device's clock passes the alarm's time, and the alarm fires. */
    private static void fire(AlarmManager alarms, ScheduledAlarm alarm) {
        // Advancing the main looper by the gap plus 1 s moves the shadow clock past the trigger
        // time, so the clock already lies past it when the alarm is delivered.
        ShadowLooper.idleMainLooper(alarm.triggerAtTime - ShadowSystem.currentTimeMillis() + 1000, TimeUnit.MILLISECONDS);
        shadowOf(alarms).fireAlarm(alarm);
    }
}
