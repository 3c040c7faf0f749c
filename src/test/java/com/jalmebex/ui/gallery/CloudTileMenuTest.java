/*
 * Checks the cloud tile's menu on GalleryActivity's folder page. The page starts with one entry,
 * and onPageScrolled(0) opens the cloud-space menu dialog. Its first item leads to a confirmation,
 * and confirming takes the count to zero.
 */
package com.jalmebex.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.jalmebex.PicFolder.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CloudTileMenuTest {

    /** A long click on the cloud tile opens the cloud-space menu; hiding, once confirmed, takes the tile off. */
    @Test
    public void cloudTileMenuHidesTheTile() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        UiConstants page = activity.foldersFragment;
        assertEquals(1, page.getCount());
        page.onPageScrolled(0);
        // clickOnItem(0) picks the first entry, and the latest alert dialog afterwards is the
        // confirmation, not the menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is drained so any posted work runs before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, page.getCount());
    }
}
