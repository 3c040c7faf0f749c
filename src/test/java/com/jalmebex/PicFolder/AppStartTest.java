/*
 * Checks that the application class from the manifest is the one QuickApp holds, and that the
 * launcher activity starts with the app title.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromManifestAndLauncherShows() {
        // The same object, so QuickApp.getInstance is set once the application is created.
        assertSame(RuntimeEnvironment.getApplication(), QuickApp.getInstance());
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // setup runs the full create, start and resume sequence before the title is read.
        assertEquals(activity.getString(R.string.main_title_name), activity.getTitle().toString());
    }
}
