package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.jalmebex.ui.fragment.DriveFragment;
import com.jalmebex.ui.gallery.UiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DrawerItemClickListenerTest {

    @Test
    public void localDriveRowOpensTheDrivePageAndFoldersRowComesBack() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "DCIM").mkdirs();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);

        list.performItemClick(null, 1, 1L);
        assertTrue(activity.getCurrentFragment() instanceof DriveFragment);
        assertEquals(1, activity.getPageCount());
        assertEquals(root.getPath(), PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("last_drive", null));
        ListView files = (ListView) activity.getCurrentFragment().findView(R.id.file_list);
        assertEquals("DCIM" + File.separator, files.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0L);
        assertTrue(activity.getCurrentFragment() instanceof UiConstants);
        assertEquals(1, activity.getPageCount());
    }
}
