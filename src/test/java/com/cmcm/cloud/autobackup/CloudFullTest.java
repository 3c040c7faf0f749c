/*
 * Runs one auto backup that fills the small account quota, then adds a second picture and notifies
 * the MediaStore so the media watch and local scan pick it up. It waits for the task to pause for
 * lack of cloud space and checks that the server still lists only one picture.
 */
package com.cmcm.cloud.autobackup;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.provider.MediaStore;

import com.cmcm.cloud.manager.BackupManager;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.task2.TaskState;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A picture taken once the first one has used up the account's space is refused by
 * the photo server (error 9), and auto backup stops as "cloud full".
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFullTest {
    private EngineHost host;

    @After
    public void tearDown() {
        host.server.stop();
    }

    @Test
    public void backupPastTheSpaceLeftStopsAsCloudFull() throws Exception {
        // room for one picture (each some 700 bytes)
        host = new EngineHost(new UserAccountApi(1200));
        host.network(ConnectivityManager.TYPE_WIFI);
        host.battery(90);
        host.cameraPicture("IMG_7.jpg", 47L);
        host.startServices();
        BackupFacade.getInstance(host.app).setAutoBackupEnabled(host.app, true);
        BackupManager.getInstance().enableBackup();
        host.deliverStartedServices();
        assertEquals(1, host.cloudList(1).size());
        // The first backup settles to idle before the second picture is added, so the next state
        // change comes from that picture.
        AutoBackupRulesTest.awaitState(TaskState.idle);

        host.olderPicture("IMG_8.jpg", 48L, 1);
        host.app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // the media watch settles (2 s) and the local scan finds the picture
        for (int i = 0; i < 400 && PictureDao2.getInstance(host.app).getPendingPictures().isEmpty(); i++) {
            // Each round moves the main looper's clock 100 ms, so the 2 s settle delay passes
            // after about 20 rounds.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        AutoBackupRulesTest.awaitState(TaskState.pauseByCloudSpaceNotEnough);
        // Still one picture, because the second upload was refused.
        assertEquals(1, host.cloudList(1).size());
    }
}
