/*
 * Scans a camera picture into the pictures table, brings up the services, marks that picture
 * through the QuickPic model and starts the backup through BackupFacade. It then checks the
 * server's list and the local cloud pictures table.
 */
package com.cmcm.cloud.autobackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.jalmebex.cmbackup.manager.BackupFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * A manual backup as the UI starts it: the picture the user picked (client check) and the start
 * request over the core service's task binder; the engine uploads the picture's list entry and its
 * file and keeps its thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualBackupTest {
    private EngineHost host;

    @After
    public void tearDown() {
        host.server.stop();
    }

    @Test
    public void pickedPictureReachesTheServer() throws Exception {
        host = new EngineHost();
        host.network(ConnectivityManager.TYPE_WIFI);
        host.battery(90);
        File photo = host.cameraPicture("IMG_2.jpg", 42L);
        // the monitor engine's local scan has put the picture in the pictures table
        assertEquals(0, ModuleFactory.getModule(host.app, 12).getModuleId());
        // The first pending picture is the camera one added above; its row id is what the client
        // marks.
        CloudMediaItem picture = (CloudMediaItem) PictureDao2.getInstance(host.app).getPendingPictures().get(0);
        host.startServices();

        // Type 1, with the picture's id as the only entry; the other two lists are null.
        EngineOperator.getQuickPicModel().applyChanges(1, new long[]{picture.getId()}, null, null);
        BackupFacade.getInstance(host.app).startBackupTask();

        List<CloudMediaItem> listed = host.cloudList(1);
        assertEquals(1, listed.size());
        // The listed hash must equal what LogSanitizer.computeHash gives for the local file, and
        // the listed name must be the file's own.
        assertEquals(LogSanitizer.computeHash(photo), listed.get(0).getHash());
        assertEquals("IMG_2.jpg", listed.get(0).getName2());
        CloudMediaItem row = (CloudMediaItem) CloudPictureDao2.getInstance(host.app)
                .getPicturesByIds(Collections.singletonList(picture.getId())).get(0);
        // The local row is pinned and points to a non-empty file.
        assertTrue(row.isPinned());
        assertTrue(new File(row.getLocalFilePath()).length() > 0);
    }
}
