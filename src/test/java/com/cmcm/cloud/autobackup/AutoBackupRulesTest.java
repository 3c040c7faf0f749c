/*
 * Moves the device between states only by sending sticky broadcasts through EngineHost, then
 * polls. awaitState, which the other backup tests also call, reads the auto backup task's state
 * from the running engine.
 */
package com.cmcm.cloud.autobackup;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import com.cmcm.cloud.CloudEngine;
import com.cmcm.cloud.manager.BackupManager;
import com.cmcm.cloud.task2.TaskState;
import com.jalmebex.cmbackup.manager.BackupFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Auto backup as the settings screen turns it on: it waits while only a mobile network or a low
 * battery is there (Wi-Fi only and battery rules), and the engine's own network and battery
 * receivers start it once both allow; the camera picture then reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupRulesTest {
    private EngineHost host;

    @After
    public void tearDown() {
        host.server.stop();
    }

    @Test
    public void startsOnlyWhenNetworkAndBatteryAllow() throws Exception {
        host = new EngineHost();
        host.network(ConnectivityManager.TYPE_MOBILE);
        host.battery(90);
        host.cameraPicture("IMG_3.jpg", 43L);
        host.startServices();

        BackupFacade.getInstance(host.app).setAutoBackupEnabled(host.app, true);
        BackupManager.getInstance().enableBackup();
        host.deliverStartedServices();
        awaitState(TaskState.pauseByNoWifi);

        // The battery drops to 10 before Wi-Fi comes on, so once the network rule is met the
        // battery rule already holds the task paused and nothing is uploaded.
        host.battery(10);
        host.network(ConnectivityManager.TYPE_WIFI);
        awaitState(TaskState.pauseByBatteryLow);
        assertEquals(0, host.cloudList(0).size());

        // At 80 the battery rule passes as well, and the upload goes through.
        host.battery(80);
        assertEquals(1, host.cloudList(1).size());
    }

    /**
     * Polls task 12, 6 from the engine's task manager up to 400 times, 50 ms apart, idling the
     * main looper between reads; if the expected state never comes within about 20 s, the
     * assertion reports the last state seen.
     */
    static void awaitState(TaskState expected) throws Exception {
        TaskState state = null;
        for (int i = 0; i < 400 && state != expected; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            state = CloudEngine.getInstance().getEngine().getTaskManager().getTask(12, 6).getState().getState();
        }
        assertEquals(expected, state);
    }
}
