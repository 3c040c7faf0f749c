/*
 * Drives the gallery's folder page under Robolectric: each test writes a photo into DCIM/Camera on
 * the emulated external storage, starts GalleryActivity, waits for the page to load it, then taps
 * the first cell through a PhotoGridAdapter wrapped around the page. One test expects one entry in
 * one group and a started activity; the other sends an image pick request with crop extras and
 * follows the crop result back to the caller. Each wait loop sleeps and idles the main looper by
 * turns, so work on other threads can post its results and those callbacks run, giving up after
 * 400 rounds of 50 ms (20 s).
 */
package com.jalmebex.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalmebex.PicFolder.CropActivity;
import com.jalmebex.PicFolder.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {

    @Test
    public void opensWithTheRecentPhotoInOneDaySectionAndAClickOpensIt() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns false when the folder already exists, so leftover storage also fails
        // this.
        assertTrue(camera.mkdirs());
        FileOutputStream out = new FileOutputStream(new File(camera, "a.jpg"));
        // 30000 zero bytes are not a decodable picture, yet the assertions below expect the file
        // listed as one entry.
        out.write(new byte[30000]);
        out.close();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The folders list must reach 2 items before the page is opened; FoldersPageTest shows
        // these as the cloud tile at 0 and the camera folder at 1.
        for (int i = 0; i < 400 && activity.foldersFragment.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cast throws ClassCastException if showFragment returns another fragment type.
        FolderFragment page = (FolderFragment) activity.showFragment(FolderFragment.class, new Intent(), null);
        // entries stays null until the page's load has delivered its result.
        for (int i = 0; i < 400 && page.entries == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One file gives one entry and one group, the single day section of the test's name.
        assertEquals(1, page.entries.size());
        assertEquals(1, page.groups.size());

        new PhotoGridAdapter(page).onItemClick(0);
        // Only that some activity was started is checked, not which one.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Another app's pick request with the crop extras: a photo opens the crop screen, whose result goes back. */
    @Test
    public void pickWithCropReturnsTheCroppedPhotoToTheCaller() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs());
        // Unlike the first test, a real 40x30 JPEG, since this flow ends by asserting a bitmap 8
        // pixels wide, matching outputX.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(camera, "a.jpg"));
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra("crop", "true")
                .putExtra("outputX", 8).putExtra("outputY", 8);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0);
        assertEquals(GalleryActivity.class.getName(), target.activityInfo.name);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        // Built with the pick intent, the activity must already show the folder page, with no
        // showFragment call.
        FolderFragment page = (FolderFragment) activity.getCurrentFragment();
        for (int i = 0; i < 400 && page.entries == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        new PhotoGridAdapter(page).onItemClick(0);
        // In pick mode the tap starts CropActivity for a result rather than with a plain start.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Index path: the content frame's first child, its second child as the button row, then
        // that row's second button; reordering the crop layout breaks this.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        // Passes the crop screen's result code and intent to the gallery as the answer to its
        // request, as the framework would once CropActivity finishes; the gallery must then finish
        // with RESULT_OK and a "data" bitmap 8 px wide.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(8, ((Bitmap) shadowOf(activity).getResultIntent().getParcelableExtra("data")).getWidth());
    }
}
