package com.jalmebex.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jalmebex.PicFolder.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {

    @Test
    public void opensWithTheRecentPhotoInOneDaySectionAndAClickOpensIt() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs());
        FileOutputStream out = new FileOutputStream(new File(camera, "a.jpg"));
        out.write(new byte[30000]);
        out.close();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        for (int i = 0; i < 400 && activity.foldersFragment.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FolderFragment page = (FolderFragment) activity.showFragment(FolderFragment.class, new Intent(), null);
        for (int i = 0; i < 400 && page.entries == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, page.entries.size());
        assertEquals(1, page.groups.size());

        new PhotoGridAdapter(page).onItemClick(0);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
