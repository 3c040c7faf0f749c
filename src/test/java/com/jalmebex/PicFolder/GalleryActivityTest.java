/*
 * Checks GalleryActivity's page stack, its drawer, and the dialog shown after a dismiss.
 * showFragment pushes a page and hides the one below. Back pops that page and finishes the
 * activity on the last page; from a drive page opened by the drawer, it returns to the folders
 * page instead. Resuming stores the active time in ReportPrefs, and the drawer writes a
 * cmqp_drawer row.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.cmcm.common.kinfoc.KinfocManager;
import com.cmcm.quickpic.prefs.ReportPrefs;
import com.jalmebex.ui.backup.share.ui.dialog.RewardLoginDialog;
import com.jalmebex.ui.fragment.DriveFragment;
import com.jalmebex.ui.gallery.BaseFragment;
import com.jalmebex.ui.gallery.UiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void opensOnFoldersPageWithDrawerAndBackGoesDownTheStack() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertTrue(activity.getCurrentFragment() instanceof UiConstants);
        // The folders page is the bottom of the stack and is the one held in foldersFragment.
        assertSame(activity.foldersFragment, activity.getCurrentFragment());
        assertNotNull(activity.drawerLayout);
        assertNotNull(activity.findViewById(R.id.drawer_list));

        // Pushes a second folders-type page on top.
        BaseFragment page = activity.showFragment(UiConstants.class, new Intent(), null);
        assertEquals(2, activity.getPageCount());
        // The page below stays hidden while covered and is shown again once back removes the top
        // page.
        assertEquals(View.GONE, activity.foldersFragment.getView().getVisibility());
        activity.onBackPressed();
        assertEquals(1, activity.getPageCount());
        assertEquals(View.VISIBLE, activity.foldersFragment.getView().getVisibility());
        activity.onBackPressed();
        // Back on the only remaining page finishes the activity.
        assertTrue(activity.isFinishing());
        assertFalse(page == activity.getCurrentFragment());
    }

    /** Resuming stores the active time; back on a drive page opened from the drawer resets to the folders page. */
    @Test
    public void resumeStoresActiveTimeAndBackFromADrivePageResetsToFolders() {
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Lets the work posted during resume run, so the active time gets stored.
        ShadowLooper.idleMainLooper();
        assertTrue(ReportPrefs.getInstance().getUiLastActiveTime() > 0);

        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1L);
        assertTrue(activity.getCurrentFragment() instanceof DriveFragment);
        // Back from the drive page does not finish the activity but returns to the folders page.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertSame(activity.foldersFragment, activity.getCurrentFragment());
        List<String> rows = KinfocManager.getRows("cmqp_drawer");
        // The newest drawer row, whose values are checked as text.
        assertEquals("action=1&source=0", rows.get(rows.size() - 1));
    }

    /** When the reward dialog closes, the rate prompt shows until it is answered. */
    @Test
    public void ratePromptShowsAfterTheRewardDialogUntilAnswered() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Calls the dismiss callback directly, as happens when the reward dialog closes.
        activity.onDismiss(null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RewardLoginDialog);
        assertTrue(prompt.isShowing());
        // Answering with not now dismisses the prompt.
        prompt.findViewById(R.id.btn_not_now).performClick();
        assertFalse(prompt.isShowing());

        activity.onDismiss(null);
        // A second dismiss shows no new dialog, so the latest dialog is still the first prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
