/*
 * Checks the recent-photos panel on the gallery's folders page. After a photo file is created in
 * the camera folder, the panel opened from the page's button must list it as the only entry of one
 * group. The panel's back button must then hide the panel again while the entry button stays
 * visible. waitFor is the polling helper used for both asynchronous steps.
 */
package com.jalmebex.ui.backup.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.ComputableOffsetPinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecentEntryTest {

    /**
     * Checks the condition up to 400 times with 50 ms pauses, idling the main looper after each
     * pause. It returns quietly on timeout and leaves the failure to the assertions that follow.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void folderPageButtonOpensTheRecentPanelWithTheNewPhoto() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns false when the folder already exists, so this assertion also requires
        // that the camera folder did not exist before.
        assertTrue(camera.mkdirs() && new File(camera, "a.jpg").createNewFile());
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The folders page's own scan fills the gallery list the panel reads.
        waitFor(() -> activity.foldersFragment.getCount() >= 2);
        View page = activity.foldersFragment.getView();
        View root = page.findViewById(R.id.recent_photo_full_panel_root);
        ComputableOffsetPinnedHeaderListView list =
                (ComputableOffsetPinnedHeaderListView) root.findViewById(R.id.list);
        // Before the panel opens, its entry button is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.recent_photo_btn_layout).getVisibility());

        page.findViewById(R.id.recent_btn_img).performClick();
        // The adapter is set and filled after the click, so the wait covers both steps.
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);

        assertEquals(View.VISIBLE, root.getVisibility());
        RecentPhotoTipsAdapter adapter = (RecentPhotoTipsAdapter) list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // The only photo created, a.jpg, must be the first child of the first group.
        assertEquals("a.jpg", adapter.getChildItem(0, 0).name);

        root.findViewById(R.id.ll_back).performClick();
        // Back hides the panel at once, so no wait is needed before these checks.
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.recent_photo_btn_layout).getVisibility());
    }
}
