/*
 * Builds a simulated device through EngineHost: wifi, a 90 percent battery and three photos. It
 * then starts the backup services with auto backup on and waits until the server lists three
 * photos and the local cloud table holds three rows. Tests then launch the timeline through the
 * gallery with openTimeline. They inspect the grid, the local table and the server through cell,
 * row, key and serverKeys. Tests that need IMG_2 held only in the cloud call deleteOlderLocally
 * before openTimeline. Each test stops host.server when it is done.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.autobackup.EngineHost;
import com.cmcm.cloud.manager.BackupManager;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.photo.QueryCallback;
import com.cmcm.cloud.picture.LocalMediaScannerTest;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The user's steps before the cloud timeline tests: three photos of their own (IMG_1 taken on a
 * day, IMG_2 a day and IMG_3 two days before) backed up automatically, then the timeline opened
 * the way the gallery's cloud tile opens it. One engine per test class, as on a device.
 */
class TimelineHost {
    /**
     * The simulated device and its server. Every test's after-method stops host.server.
     */
    final EngineHost host;
    /**
     * IMG_2's file on the device. Tests delete it here and later check whether a restore wrote it
     * back.
     */
    final File older;
    /**
     * The server's listing taken once after the first backup. Because key looks names up here, it
     * still answers for a photo deleted later.
     */
    final List<CloudMediaItem> listed;
    /**
     * Set by openTimeline. A second call replaces it with a new activity.
     */
    PhotoCloudTimeLineActivity timeline;

    TimelineHost() throws Exception {
        host = new EngineHost();
        host.network(ConnectivityManager.TYPE_WIFI);
        host.battery(90);
        host.cameraPicture("IMG_1.jpg", 51L);
        older = host.olderPicture("IMG_2.jpg", 52L, 1);
        host.olderPicture("IMG_3.jpg", 53L, 2);
        host.startServices();
        BackupFacade.getInstance(host.app).setAutoBackupEnabled(host.app, true);
        BackupManager.getInstance().enableBackup();
        host.deliverStartedServices();
        // If the backup did not upload all three photos, this assert fails the whole setup.
        listed = host.cloudList(3);
        assertEquals(3, listed.size());
        // Polls the local cloud table until it has three rows, sleeping 50 ms up to 400 times.
        // Unlike the server check above, a timeout here does not fail the setup.
        for (int i = 0; i < 400 && rows() < 3; i++) {
            Thread.sleep(50);
        }
    }

    private int rows() {
        return CloudPictureDao2.getInstance(host.app).getCloudPicturesOrderByParentPath().size();
    }

    /** The server's key of the photo. */
    String key(String name) {
        // A linear match on getName2. Returns null for any name that was not uploaded at setup.
        for (CloudMediaItem item : listed) {
            if (name.equals(item.getName2())) {
                return item.getTag();
            }
        }
        return null;
    }

    /** The keys the server lists now (deleted photos left out). */
    List<String> serverKeys() {
        final List<String> keys = new ArrayList<String>();
        // Asks for up to 100 items with an empty page token. The returned list holds only what the
        // callback added before listPhotos returned.
        new PhotoCloudManager(UserCredentials.getInstance()).listPhotos(100, "", new QueryCallback() {
            @Override
            public void onPageResult(int errCode, String pageToken, String nextToken, boolean finished, List pictures) {
                for (Object each : pictures) {
                    keys.add(((CloudMediaItem) each).getTag());
                }
            }
        });
        return keys;
    }

    /** The photo's row while it is in the cloud, else null. */
    CloudMediaItem row(String name) {
        CloudPictureDao2 dao = CloudPictureDao2.getInstance(host.app);
        // Finds the row by display name in the ordered listing, then reloads it by id through
        // getPicturesByIds and returns that copy. Returns null when no row matches, which is how
        // tests see that a photo has left the cloud.
        for (Object each : dao.getCloudPicturesOrderByParentPath()) {
            if (name.equals(((CloudMediaItem) each).getDisplayName())) {
                return (CloudMediaItem) dao.getPicturesByIds(Collections.singletonList(((CloudMediaItem) each).getId())).get(0);
            }
        }
        return null;
    }

    /** The user deletes IMG_2 in the gallery; the media watch marks its row as in the cloud only. */
    byte[] deleteOlderLocally() throws Exception {
        // The bytes are read before the delete so that a restore can later be compared with them
        // byte for byte.
        byte[] content = Files.readAllBytes(older.toPath());
        assertTrue(older.delete());
        // Removes the first entry from the test provider's extra list, then notifies the images
        // URI so the engine's media watch notices the change.
        LocalMediaScannerTest.ImagesProvider.more.remove(0);
        host.app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // the engine scans at most once in 15 s (of real time) and the backup has just scanned
        for (int i = 0; i < 1200 && row("IMG_2.jpg").getFlags() != 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(2, row("IMG_2.jpg").getFlags());
        return content;
    }

    /** The cloud tile's route from the gallery, until the day grid has its three days on screen. */
    void openTimeline() throws Exception {
        // The gallery is built first so that the timeline starts with exactly the intent
        // showProtectSpaceDialog produces. The timeline is then built from that captured intent.
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        PhotoCloudTimeLineActivity.showProtectSpaceDialog(gallery, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        timeline = Robolectric.buildActivity(PhotoCloudTimeLineActivity.class, started).setup().get();
        // Waits up to 400 idle rounds for three day groups and for IMG_2's cell to be visible,
        // because tests tap that cell next.
        for (int i = 0; i < 400 && (timeline.mainAdapter.getGroupCount() < 3 || cell("IMG_2.jpg") == null); i++) {
            idle();
        }
    }

    /**
     * The sleep lets background threads post their results, and the drain then runs every task
     * queued on the main looper.
     */
    static void idle() throws Exception {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) throws Exception {
        // Drains the looper once after the click, so any work the click posted has run before the
        // caller checks.
        timeline.findViewById(id).performClick();
        idle();
    }

    /** The photo cells shown under view, newest first. */
    static List<View> cells(View view) {
        // Walks the tree depth first in child order, so cells come out in layout order. A view
        // that is not VISIBLE is skipped along with all its children. A view counts as a cell only
        // if it has the photo image id and a CloudMediaItem tag.
        List<View> found = new ArrayList<View>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view.getId() == R.id.photo_trim_item_image && view.getTag() instanceof CloudMediaItem) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(cells(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    View cell(String name) {
        // Searches the timeline's whole decor view and returns the first cell whose item has this
        // display name, or null when no such cell is shown.
        for (View cell : cells(timeline.getWindow().getDecorView())) {
            if (name.equals(((CloudMediaItem) cell.getTag()).getDisplayName())) {
                return cell;
            }
        }
        return null;
    }
}
