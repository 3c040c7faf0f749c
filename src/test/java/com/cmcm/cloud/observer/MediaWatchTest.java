/*
 * Starts the engine's services through EngineHost with Wi-Fi and a 90 percent battery. It waits
 * until a MediaContentObserver watches the images URI, then checks that each camera picture ends
 * up as the single pending row. scanned() polls the pictures table while advancing the main looper
 * clock. The field last makes each call wait for a path different from the one before. tearDown
 * stops the host's server.
 */
package com.cmcm.cloud.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.provider.MediaStore;

import com.cmcm.cloud.autobackup.EngineHost;
import com.cmcm.cloud.picture.LocalMediaScannerTest;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The monitor service watches the MediaStore: a picture the camera adds after the service started
 * reaches the pictures table through the engine's own local scan.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaWatchTest {
    private EngineHost host;
    /**
     * The path the previous scanned() call returned, or null before the first call.
     */
    private String last;

    @After
    public void tearDown() {
        host.server.stop();
    }

    @Test
    public void newCameraPictureIsScanned() throws Exception {
        host = new EngineHost();
        // Network and battery state are set before startServices so the services see them when
        // they start.
        host.network(ConnectivityManager.TYPE_WIFI);
        host.battery(90);
        // This picture exists before the services start, so the first local scan picks it up.
        File first = host.cameraPicture("IMG_4.jpg", 44L);
        host.startServices();
        // the service's start: the watch is on and the first local scan is done
        for (int i = 0; i < 400 && !watched(); i++) {
            Thread.sleep(50);
        }
        assertEquals(first.getPath(), scanned());

        File added = host.cameraPicture("IMG_5.jpg", 45L);
        // Moves the provider row's modification date forward, so the rescan sees the row as
        // changed.
        LocalMediaScannerTest.ImagesProvider.row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000100L);
        // Notifying the images URI triggers the registered observer, which should start the
        // engine's local scan.
        host.app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertEquals(added.getPath(), scanned());
    }

    /**
     * The path of the pictures table's one local picture, polled (the clock moving) for up to 20 s
     * until it changes.
     */
    private String scanned() throws Exception {
        String path = null;
        for (int i = 0; i < 400; i++) {
            // Advances the main looper clock by 100 ms so delayed work runs. The real sleep gives
            // background threads time to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            List pending = PictureDao2.getInstance(host.app).getPendingPictures();
            // Only a table with exactly one pending row counts. Its extra info is compared with
            // the file path.
            String now = pending.size() == 1 ? ((CloudMediaItem) pending.get(0)).getExtraInfo() : null;
            if (now != null && !now.equals(last)) {
                path = now;
                break;
            }
        }
        // If 400 polls pass with no new path, null is returned, and the caller's assertion fails.
        last = path;
        return path;
    }

    private boolean watched() {
        for (ContentObserver observer : shadowOf(host.app.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            if (observer instanceof MediaContentObserver) {
                return true;
            }
        }
        return false;
    }
}
