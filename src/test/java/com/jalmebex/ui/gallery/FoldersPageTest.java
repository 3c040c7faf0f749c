/*
 * Covers GalleryActivity's folders list, held in foldersFragment: the cloud tile comes before the
 * camera folder, and onPageChanged(0) on the tile opens ShareIntroActivity while no account is
 * saved but the cloud timeline once AccountPrefs holds one. The other tests check that an
 * EngineHost scan brings BackupScheduler.getQuota() to the one camera picture, and that closing
 * the reward dialog makes the tile count up from 2GB to 1002GB. Waits poll up to 400 times, 50 ms
 * apart.
 */
package com.jalmebex.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.autobackup.EngineHost;
import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.BackupScheduler;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;
import com.jalmebex.ui.view.ItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoldersPageTest {

    @Test
    public void listsFoldersAfterTheCloudTileWhichLeadsToTheCloud() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Both steps must succeed; && skips creating the empty a.jpg when mkdirs fails.
        assertTrue(camera.mkdirs() && new File(camera, "a.jpg").createNewFile());
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        UiConstants page = activity.foldersFragment;
        for (int i = 0; i < 400 && page.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, page.getCount());
        // bindView fills a bare ItemHolder, so the tile's and the folder's fields are read without
        // any view.
        ItemHolder cloud = new ItemHolder(null);
        page.bindView(0, cloud);
        // Type 1 marks the cloud tile at position 0; the folder at 1 shows "1" for its single
        // file.
        assertEquals(1, cloud.type);
        ItemHolder folder = new ItemHolder(null);
        page.bindView(1, folder);
        assertEquals("1", folder.texts[0]);

        // With no account saved, this call on the tile must open ShareIntroActivity, tagged as
        // coming from the cloud.
        page.onPageChanged(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("extra_from_cm_cloud", next.getStringExtra("extra_key_from"));

        AccountInfo info = new AccountInfo();
        info.setAccountName("ann@mail.example");
        info.setToken("tok-1");
        // Once a name and token are saved, the same call must open PhotoCloudTimeLineActivity
        // instead.
        AccountPrefs.getInstance(QuickApp.getAppContext()).saveAccountInfo(info);
        page.onPageChanged(0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCloudTimeLineActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The engine's scan broadcast brings the shown page's count of photos to back up up to date. */
    @Test
    public void theEnginesScanUpdatesTheBackupCount() throws Exception {
        EngineHost host = new EngineHost();
        host.cameraPicture("IMG_7.jpg", 47L);
        // The gallery is set up before startServices, so it is already showing when the scan
        // result is broadcast.
        Robolectric.buildActivity(GalleryActivity.class).setup();
        host.startServices();
        for (int i = 0; i < 400 && BackupScheduler.getQuota() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 1 matches the single camera picture given to the host.
        assertEquals(1, BackupScheduler.getQuota());
        // Stops the host's server so it does not outlive the test.
        host.server.stop();
    }

    /** An award raised the quota by 1000 GB; when the reward dialog closes, the cloud tile counts up to the new total. */
    @Test
    public void theCloudTileCountsUpToTheAwardedSpace() throws Exception {
        AccountInfo info = new AccountInfo();
        info.setAccountName("ann@mail.example");
        info.setToken("tok-1");
        AccountPrefs prefs = AccountPrefs.getInstance(QuickApp.getAppContext());
        prefs.saveAccountInfo(info);
        // 2L << 30 is 2 GiB (2147483648 bytes); quota and space left are set before the activity
        // starts, so the tile starts at 2GB.
        prefs.setSpaceQuota(2L << 30);
        prefs.setSpaceLeftSize(2L << 30);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Raised to 1002 GiB after setup, so only onDismiss, the dialog-closed callback, can bring
        // the tile to the new total.
        prefs.setSpaceQuota(1002L << 30);
        prefs.setSpaceLeftSize(1002L << 30);
        activity.onDismiss(null);
        List<String> texts = new ArrayList<>();
        // drawText is overridden without calling super, so every string is collected and none
        // rendered.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        // Redraws the grid every 50 ms until "1002GB" has been drawn or 400 rounds have passed.
        for (int i = 0; i < 400 && !texts.contains("1002GB"); i++) {
            Thread.sleep(50);
            activity.findViewById(R.id.gridview).draw(canvas);
        }
        // 26GB lies between 2 and 1002, so the tile must have drawn an in-between value on its way
        // up.
        assertTrue(texts.contains("26GB"));
        assertTrue(texts.contains("1002GB"));
    }
}
