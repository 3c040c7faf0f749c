/*
 * Clicks rows of the drawer list in GalleryActivity and checks which page becomes current.
 * Position 0 is the folders page, 1 the local drive and 2 a cloud drive. The cloud row first needs
 * a cloud account, a stored password and the protect_cloud setting, and it opens only after the
 * password dialog is answered. Pages replace each other here rather than stack, so the page count
 * stays 1.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.jalmebex.cloud.CloudAccounts;
import com.jalmebex.cloud.CloudProvider;
import com.jalmebex.cloud.oauth.OAuthUtils;
import com.jalmebex.stubs.server.DriveApi;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.fragment.DriveFragment;
import com.jalmebex.ui.gallery.UiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DrawerItemClickListenerTest {

    @Test
    public void localDriveRowOpensTheDrivePageAndFoldersRowComesBack() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Gives the storage root one folder, so the drive page has a known first entry.
        new File(root, "DCIM").mkdirs();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);

        list.performItemClick(null, 1, 1L);
        assertTrue(activity.getCurrentFragment() instanceof DriveFragment);
        // The drive page replaces the folders page instead of stacking on top of it.
        assertEquals(1, activity.getPageCount());
        // The opened root is saved under last_drive in the default preferences.
        assertEquals(root.getPath(), PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("last_drive", null));
        ListView files = (ListView) activity.getCurrentFragment().findView(R.id.file_list);
        // Folder entries carry a trailing separator, so DCIM is listed as "DCIM/" on this
        // platform.
        assertEquals("DCIM" + File.separator, files.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0L);
        // UiConstants is the folders page type.
        assertTrue(activity.getCurrentFragment() instanceof UiConstants);
        assertEquals(1, activity.getPageCount());
    }

    @Test
    public void cloudDriveRowOpensItsPageOnlyAfterTheCloudPassword() throws Exception {
        // For the rest of this test, cloud calls from the app go to the local DriveApi.
        ReplacementServer server = new ReplacementServer().handle(DriveApi.PREFIX, new DriveApi()).start().redirectApp();
        CloudAccounts.add(RuntimeEnvironment.getApplication(), CloudProvider.AMAZON, OAuthUtils.signIn());
        // The password the gate dialog will ask for; commit writes it before the activities read
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("password", "2580").commit();
        // The cloud password is switched on in the settings.
        ListView settings = Robolectric.buildActivity(MainPreference.class).setup().get().getListView();
        // Only the protect_cloud row is clicked, which switches it on; the other rows are left
        // alone.
        for (int i = 0; i < settings.getCount(); i++) {
            if ("protect_cloud".equals(((Preference) settings.getItemAtPosition(i)).getKey())) {
                settings.performItemClick(null, i, i);
            }
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);

        // Row 2 is the cloud drive added above.
        list.performItemClick(null, 2, 2L);
        // The page must not open yet, because the click shows the password dialog instead.
        assertFalse(activity.getCurrentFragment() instanceof DriveFragment);
        AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) Shadows.shadowOf(gate).getView()).setText("2580");
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page switch runs on the main looper after the positive button, so the looper must be
        // idled before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof DriveFragment);
        // The drawer marks the cloud row as selected.
        assertEquals(2, activity.drawerAdapter.selectedPosition);
        server.stop();
    }
}
