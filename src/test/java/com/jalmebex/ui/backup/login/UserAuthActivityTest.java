/*
 * Checks the Google path end to end. UserLoginActivity starts UserAuthActivity for result, and
 * that screen's WebView loads a page served by WebPagesApi. The redirect the page answers with is
 * handed to the WebView client, which must finish the auth screen with a result. That result is
 * passed back to the login screen, which must then log in with the token carried in the redirect.
 */
package com.jalmebex.ui.backup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.service.QuickPicService;
import com.jalmebex.PicFolder.R;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;
import com.jalmebex.stubs.server.WebPagesApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The Google button's web sign-in page hands its token back, and the sign-in screen logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthActivityTest {

    @Test
    public void googleWebSignInLogsTheAccountIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        AccountPrefs.getInstance(app).clearAccountKeys();
        ReplacementServer server = new ReplacementServer();
        // Both handlers are added before start. WebPagesApi receives the same server instance that
        // is being configured here.
        server.handle(UserAccountApi.PREFIX, new UserAccountApi())
                .handle(WebPagesApi.prefix("en"), new WebPagesApi(server)).start().redirectApp();
        try {
            LoginSession.getInstance(app).setSourcePage(5);
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            login.findViewById(R.id.auth_google_container).performClick();
            Intent authIntent = shadowOf(login).getNextStartedActivityForResult().intent;
            UserAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class, authIntent).setup().get();
            WebView web = (WebView) auth.findViewById(R.id.web_view);

            // The page the WebView loads signs the account in and redirects to the bridge URL.
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            // Redirects are not followed, so the page's answer keeps its Location header. The test
            // reads that header and gives it to the WebView client as the URL the page moved to.
            page.setInstanceFollowRedirects(false);
            page.setDoOutput(true);
            OutputStream out = page.getOutputStream();
            // Submits the page's form the way the user would, with the account name URL-encoded.
            out.write("account=eve%40gmail.example".getBytes("UTF-8"));
            out.close();
            String result = page.getHeaderField("Location");
            // The client must claim the redirect by returning true, and handling it must finish
            // the auth screen.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result));
            assertTrue(auth.isFinishing());

            // Copies the auth screen's result code and intent into the pending request on the
            // login screen.
            shadowOf(login).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
            // Polls up to 20 s, idling the main looper, until the login screen finishes.
            for (int i = 0; i < 400 && !login.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(CloudManager.getInstance().isLoggedIn());
            // The expected name is built from the redirect's token query parameter, so the test
            // does not depend on how the page makes its token.
            assertEquals("google:" + Uri.parse(result).getQueryParameter("token"),
                    AccountPrefs.getInstance(app).getAccountName());
        } finally {
            server.stop();
        }
    }
}
