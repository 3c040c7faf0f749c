/*
 * Checks that a gallery launched with the cm_open extra set to cm_open_cloud logs in the account a
 * partner content provider publishes and then starts the cloud timeline screen. The test binds
 * QuickPicService in-process, clears the stored account keys, registers and fills the partner
 * provider, and starts a ReplacementServer with redirectApp. All of this happens before the
 * activity is built, so the login that follows setup finds everything in place. The server is
 * stopped in finally, so a failed assertion does not leave it running.
 */
package com.jalmebex.ui.backup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.service.QuickPicService;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.stubs.partner.PartnerAccountProvider;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The gallery opened by the partner app for cloud setup logs in its account and opens the cloud timeline. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    @Test
    public void cloudSetupLogsInThePartnerAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services by itself. Registering this instance's binder under
        // its component lets the app's bindService call reach it.
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        // Clears the stored keys so that a login left over from an earlier test in the same JVM
        // cannot make the login assertions pass.
        AccountPrefs.getInstance(app).clearAccountKeys();
        // Registers the provider under the partner's authority. The insert below goes through the
        // content resolver to this provider and supplies an account name, a token and a login
        // type.
        Robolectric.buildContentProvider(PartnerAccountProvider.class).create("com.cleanmaster.mguard.account");
        ContentValues values = new ContentValues();
        values.put("account_name", "hal@partner.example");
        values.put("token", "partner-t1");
        values.put("login_type", 2);
        app.getContentResolver().insert(Uri.parse("content://com.cleanmaster.mguard.account/account"), values);
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                    new Intent(app, GalleryActivity.class).putExtra("cm_open", "cm_open_cloud")).setup().get();
            ShadowActivity shadow = shadowOf(gallery);
            Intent started = null;
            // Polls up to 400 rounds of 50 ms (about 20 s). Each round idles the main looper, then
            // drains every activity started so far and keeps the one aimed at
            // PhotoCloudTimeLineActivity; other started screens are skipped.
            for (int i = 0; i < 400 && started == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                    if (new ComponentName(app, PhotoCloudTimeLineActivity.class).equals(next.getComponent())) {
                        started = next;
                    }
                }
            }

            assertTrue(started != null);
            // Both the manager's logged-in state and the stored account name must now match the
            // partner account.
            assertTrue(CloudManager.getInstance().isLoggedIn());
            assertEquals("hal@partner.example", AccountPrefs.getInstance(app).getAccountName());
        } finally {
            server.stop();
        }
    }
}
