/*
 * Drives the gallery drawer against a replacement drive server: adding a drive account, hiding one
 * of its folders in its settings, then browsing its nodes. Folders are made on the server through
 * the account's DriveProvider client, and the UI has to show exactly what the server and the
 * folder setting allow. Listings load off the main thread, so waitForList and the settings wait
 * poll while idling the main looper. The static waitForList is also used by
 * ShareToCloudActivityTest.
 */
package com.jalmebex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cloud.drive.DriveProvider;
import com.jalmebex.stubs.server.DriveApi;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.ui.fragment.DriveFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudDriveDrawerTest {
    private ReplacementServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The list of the current page once the drive's listing has come back. */
    static ListAdapter waitForList(GalleryActivity activity) throws InterruptedException {
        // Polls at most 400 times, 50 ms apart, about 20 seconds; idling the main looper lets the
        // posted listing result set the adapter. Returns null if nothing arrived in time.
        ListView files = (ListView) activity.getCurrentFragment().findView(R.id.file_list);
        for (int i = 0; i < 400 && files.getAdapter() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return files.getAdapter();
    }

    @Test
    public void addRowSignsInAPickedDriveWhoseRowBrowsesTheServerNodes() throws Exception {
        server = new ReplacementServer().handle(DriveApi.PREFIX, new DriveApi()).start().redirectApp();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // The add row is second from the end of the drawer list.
        int add = drawer.getCount() - 2;
        drawer.performItemClick(null, add, add);

        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter types = picker.getListView().getAdapter();
        for (int i = 0; i < types.getCount(); i++) {
            // Every row whose type is AMAZON is clicked, which signs that drive in.
            if (((CloudType) types.getItem(i)).provider == CloudProvider.AMAZON) {
                Shadows.shadowOf(picker).clickOnItem(i);
            }
        }
        // The new account adds three rows to the drawer, and it takes the add row's old position,
        // so that position now opens the drive.
        assertEquals(add + 3, drawer.getCount());
        String key = CloudAccounts.getKeys(activity).get(0);
        DriveProvider client = CloudAccounts.getClient(activity, key);
        // Folders are made directly on the server after sign-in; the drawer only sees them when it
        // lists the drive.
        String trip = client.createFolder("root", "Trip", null).getAsString("document_id");
        client.createFolder(trip, "Day 1", null);
        client.createFolder("root", "Art", null);

        // a long click opens the drive's folder settings; the unticked "Art" is hidden from then on
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, add, add);
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        CloudConfigActivity config = Robolectric.buildActivity(CloudConfigActivity.class, settings).setup().get();
        // The folder list loads in the background; same 20 second limit as waitForList.
        for (int i = 0; i < 400 && config.folders == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Art is listed before Trip, so row 0 below is Art.
        assertEquals("Art", config.folders.getChild(0).getName());
        ListView folders = (ListView) ((ViewGroup) config.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the row unticks Art in the drive's folder settings.
        folders.performItemClick(null, 0, 0L);

        drawer.performItemClick(null, add, add);
        assertTrue(activity.getCurrentFragment() instanceof DriveFragment);
        ListAdapter names = waitForList(activity);
        // Only Trip remains at the top level, because Art was unticked.
        assertEquals(1, names.getCount());
        assertEquals("Trip/", names.getItem(0));

        ListView files = (ListView) activity.getCurrentFragment().findView(R.id.file_list);
        // Opening Trip pushes a second page with its own listing.
        files.performItemClick(null, 0, 0L);

        assertEquals(2, activity.getPageCount());
        assertEquals("Day 1/", waitForList(activity).getItem(0));
    }
}
