/*
 * Checks the password-reset flow. An account is registered on the server, and its e-mail is typed
 * on UserLoginActivity before the forgot-password link is tapped, which starts
 * UserForgetKeyActivity. That screen's reset button opens a confirm dialog, and confirming must
 * end with the sent panel visible and showing the account name. The e-mail is typed only on the
 * login screen, so it has to carry over to the reset screen.
 */
package com.jalmebex.ui.backup.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.service.QuickPicService;
import com.jalmebex.PicFolder.R;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** "Forgot password" on the sign-in screen sends a reset mail for a known account. */
@RunWith(RobolectricTestRunner.class)
public class UserForgetKeyActivityTest {

    @Test
    public void resetMailForAKnownAccountShowsTheSentPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        AccountPrefs.getInstance(app).clearAccountKeys();
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            // Registers the account first, so the reset below is for an account the server knows.
            HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + UserAccountApi.PREFIX + "register").openConnection();
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write("user=fay%40mail.example&pwd=secret-5".getBytes("UTF-8"));
            out.close();
            assertEquals(200, conn.getResponseCode());

            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_email)).setText("fay@mail.example");
            // tv_forgetkey starts the reset screen. The started intent is read back from the login
            // screen's shadow and used to build it.
            login.findViewById(R.id.tv_forgetkey).performClick();
            UserForgetKeyActivity activity = Robolectric.buildActivity(UserForgetKeyActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            activity.findViewById(R.id.btn_reset).performClick();
            // The latest dialog is the confirm dialog the reset button opened, and its right
            // bottom button confirms it.
            ShadowDialog.getLatestDialog().findViewById(R.id.bottom_btn_right).performClick();
            View sent = activity.findViewById(R.id.find_success_wrap);
            // The reset result arrives asynchronously. The loop polls up to 400 rounds of 50 ms
            // until find_success_wrap becomes visible.
            for (int i = 0; i < 400 && sent.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(View.VISIBLE, sent.getVisibility());
            // The sent panel must show the e-mail that was typed on the login screen.
            assertEquals("fay@mail.example", ((TextView) activity.findViewById(R.id.find_psw_username)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
