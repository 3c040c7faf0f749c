/*
 * Checks e-mail and password sign-in. The account is registered directly on the ReplacementServer,
 * and UserLoginActivity is launched from a gallery through start. Tapping the login button must
 * finish the screen with RESULT_OK, mark CloudManager logged in and store the account name. The
 * server is stopped in finally, and the post helper makes any failed setup request stop the test.
 */
package com.jalmebex.ui.backup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.service.QuickPicService;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An account known to the account server signs in through the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Test
    public void emailAndPasswordSignInLogsInAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: binding the app's own service reaches it, as on Android.
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        // Account singletons outlive a test in this JVM: start signed out.
        AccountPrefs.getInstance(app).clearAccountKeys();
        // The server is started and redirectApp is applied before any request is sent or any
        // screen is built.
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            // Registers the account so the sign-in below is for a user the server knows.
            post(server.getBaseUrl() + UserAccountApi.PREFIX + "register", "user=eve%40mail.example&pwd=secret-3");
            Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            // Page 5 (gallery backup) opens no further screen after the sign-in.
            UserLoginActivity.start(gallery, 0, 5);
            // The intent that start sent from the gallery is read back from the gallery's shadow,
            // so the screen is built with whatever extras start added.
            UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
                    shadowOf(gallery).getNextStartedActivity()).setup().get();
            ((EditText) activity.findViewById(R.id.et_email)).setText("eve@mail.example");
            ((EditText) activity.findViewById(R.id.et_password)).setText("secret-3");
            activity.findViewById(R.id.tv_login).performClick();
            // Sign-in completes asynchronously. The loop polls up to 400 rounds of 50 ms, idling
            // the main looper, until the screen finishes.
            for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            // RESULT_OK is the result the gallery's request gets back.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(CloudManager.getInstance().isLoggedIn());
            assertEquals("eve@mail.example", AccountPrefs.getInstance(app).getAccountName());
        } finally {
            server.stop();
        }
    }

    /**
     * Sends a URL-encoded form as a POST and fails the test unless the server answers 200. The
     * response body is never read, and the connection is disconnected afterwards.
     */
    private static void post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        assertEquals(200, conn.getResponseCode());
        conn.disconnect();
    }
}
