package com.jalmebex.ui.backup.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcm.cloud.push.handler.PushHandler;
import android.widget.FrameLayout;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.ui.gallery.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecentPanelTest {

    @Test
    public void panelShowsTheNewestPhotosFirst() throws Exception {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        int now = (int) (System.currentTimeMillis() / 1000);
        FolderFile camera = new FolderFile(new File(activity.getFilesDir(), "DCIM/Camera"), now);
        camera.add('I', now - 600, 1, "older.jpg");
        camera.add('I', now - 60, 1, "newest.jpg");
        QuickApp.galleryList.addItem(camera);
        try {
            showsNewestFirst(activity);
        } finally {
            QuickApp.galleryList.remove(camera);
        }
    }

    private static void showsNewestFirst(GalleryActivity activity) throws Exception {

        FrameLayout page = new FrameLayout(activity);
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.recent_photo_full_panel_root);
        page.addView(root);
        BaseFragment host = new BaseFragment();
        host.attachView(page);
        RecentPanel panel = new RecentPanel(activity, host, null);
        panel.setup();
        panel.show();
        // The load runs on PushHandler's thread, one job after another: the latch falls after it.
        CountDownLatch loaded = new CountDownLatch(1);
        PushHandler.post(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        panel.getAnimationListener().onAnimationEnd(null);

        assertEquals(2, panel.adapter.getGroupItems(0).size());
        assertEquals("newest.jpg", panel.adapter.getChildItem(0, 0).name);
        assertEquals(panel.adapter, panel.listView.getExpandableListAdapter());
    }
}
