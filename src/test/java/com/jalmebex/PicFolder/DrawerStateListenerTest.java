/*
 * Checks that the drawer toggle swaps the action bar title. Opening shows the app name with no
 * subtitle, and closing puts back the current page's title and subtitle.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerStateListenerTest {

    @Test
    public void openingShowsAppTitleAndClosingRestoresThePageTitle() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        View drawer = activity.findViewById(R.id.drawer_list);
        // Gives the current page a known title and subtitle to restore later.
        activity.getCurrentFragment().setTitle("Camera");
        activity.getCurrentFragment().setSubtitle("12 photos");
        // Calls the drawer listener directly with the drawer list view, without animating the
        // drawer.
        activity.drawerToggle.onDrawerOpened(drawer);
        assertEquals(activity.getString(R.string.main_title_name), activity.getTitle().toString());
        assertNull(activity.getSubtitle());
        activity.drawerToggle.onDrawerClosed(drawer);
        // The values come back from the page, not from what the bar showed while the drawer was
        // open.
        assertEquals("Camera", activity.getTitle().toString());
        assertEquals("12 photos", activity.getSubtitle().toString());
    }
}
