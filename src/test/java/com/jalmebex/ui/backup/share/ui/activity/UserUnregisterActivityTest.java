/*
 * Checks the signed-out gift entry. With the account keys cleared, the gallery's options item
 * Menu.FIRST starts UserUnregisterActivity, and both its get-free button and its code link start
 * UserRegisterActivity. A bare replacement server supplies any fetched share texts and is stopped
 * in finally. After the code link, the test also requires ShareManager.getSharePending() to be
 * true.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Menu;

import com.cmcm.cloud.account.AccountPrefs;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The signed-out gift entry leads both of its buttons to sign-up; the code button keeps the code step pending. */
@RunWith(RobolectricTestRunner.class)
public class UserUnregisterActivityTest {

    @Test
    public void giftEntryButtonsOpenSignUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountPrefs.getInstance(app).clearAccountKeys();
        // The screens fetch their share texts: from the replacement server, which has none.
        ReplacementServer server = new ReplacementServer().start().redirectApp();
        try {
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            // The home page's gift entry.
            Menu menu = new RoboMenu(gallery);
            // Filling a RoboMenu through the activity's own callback gives the real menu items
            // without a toolbar or window.
            gallery.onCreateOptionsMenu(menu);
            gallery.onOptionsItemSelected(menu.findItem(Menu.FIRST));
            Intent entry = shadowOf(gallery).getNextStartedActivity();
            // The intent popped here is reused to build the unregister screen, so that screen gets
            // the same extras.
            assertEquals(new ComponentName(app, UserUnregisterActivity.class), entry.getComponent());

            UserUnregisterActivity activity = Robolectric.buildActivity(UserUnregisterActivity.class, entry).setup().get();
            ComponentName register = new ComponentName(app, UserRegisterActivity.class);
            activity.findViewById(R.id.btn_get_free).performClick();
            assertEquals(register, shadowOf(activity).getNextStartedActivity().getComponent());
            // Each getNextStartedActivity call pops one intent, so the next assertion sees only
            // what the code link started.
            activity.findViewById(R.id.tv_invtation_code).performClick();
            assertEquals(register, shadowOf(activity).getNextStartedActivity().getComponent());
            // Read after the code link through ShareManager's static getter, so the flag must
            // outlive the activity that set it.
            assertTrue(ShareManager.getSharePending());
        } finally {
            server.stop();
        }
    }
}
