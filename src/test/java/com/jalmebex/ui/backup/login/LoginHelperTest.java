/*
 * Checks the Facebook sign-in path. Tapping the Facebook button on UserLoginActivity starts an
 * activity for result. Feeding back a RESULT_OK intent with target facebook and a token must make
 * the screen log in and finish. The stored account name is then expected to be "facebook:"
 * followed by that token.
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

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.service.QuickPicService;
import com.jalmebex.PicFolder.R;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The token the web sign-in page hands back logs the sign-in screen in (Facebook path). */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void facebookTokenFromTheAuthPageLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        AccountPrefs.getInstance(app).clearAccountKeys();
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            // The screen is built without a launch intent, so the source page is set on
            // LoginSession beforehand instead.
            LoginSession.getInstance(app).setSourcePage(5);
            UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            activity.findViewById(R.id.auth_fb_container).performClick();
            // The auth screen itself is never built. Its result is delivered straight back to the
            // request the login screen made, as the framework would on return.
            Intent auth = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(auth, Activity.RESULT_OK,
                    new Intent().putExtra("target", "facebook").putExtra("extra_key_token", "fb-code-7"));
            // Polls up to 400 rounds of 50 ms, idling the main looper, while the token login runs.
            for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            assertTrue(CloudManager.getInstance().isLoggedIn());
            assertEquals("facebook:fb-code-7", AccountPrefs.getInstance(app).getAccountName());
        } finally {
            server.stop();
        }
    }
}
