/*
 * Checks the space-award flow. An account is registered directly on the ReplacementServer and
 * signs in through a UserLoginActivity opened with source page 8. The sign-in must set the
 * get-space result from 0 to 1 while leaving the award uncompleted. Only the later
 * LoginHelper2.syncPrimaryAccount call marks the award completed. The preferences are reset first,
 * so both transitions start from known values.
 */
package com.jalmebex.ui.backup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.service.QuickPicService;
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

/** A sign-in from the 1,000 GB page (8) claims the space award; a second claim finds it given. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelper2Test {

    @Test
    public void signInFromTheAwardPageClaimsTheAwardOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        AccountPrefs.getInstance(app).clearAccountKeys();
        UiPreferences prefs = UiPreferences.getInstance();
        prefs.setGetSpaceResult(0);
        prefs.setSpaceAwardCompleted(false);
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            // Registers the account straight through the server's register endpoint, with the @ in
            // the form encoded as %40, so the sign-in below is for a known user. The 200 check
            // stops the test at once if registration fails.
            HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + UserAccountApi.PREFIX + "register").openConnection();
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write("user=gus%40mail.example&pwd=secret-6".getBytes("UTF-8"));
            out.close();
            assertEquals(200, conn.getResponseCode());

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // start launches the screen from a plain host activity. The intent it started is taken
            // back from the host's shadow and used to build the real UserLoginActivity, so source
            // page 8 arrives through that intent.
            UserLoginActivity.start(host, 0, 8);
            UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            ((EditText) activity.findViewById(R.id.et_email)).setText("gus@mail.example");
            ((EditText) activity.findViewById(R.id.et_password)).setText("secret-6");
            activity.findViewById(R.id.tv_login).performClick();
            // Sign-in completes asynchronously. The loop polls up to 400 rounds of 50 ms, idling
            // the main looper, until the screen finishes.
            for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            // After sign-in the get-space result has moved from 0 to 1, but the award is not yet
            // marked completed.
            assertEquals(1, prefs.getGetSpaceResult());
            assertFalse(prefs.isSpaceAwardCompleted());
            // Called directly from the test thread, this call alone must turn the completed flag
            // on.
            LoginHelper2.syncPrimaryAccount();
            assertTrue(prefs.isSpaceAwardCompleted());
        } finally {
            server.stop();
        }
    }
}
