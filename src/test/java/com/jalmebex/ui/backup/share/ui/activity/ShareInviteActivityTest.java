/*
 * Exercises the invite screen against a replacement server that serves the account and share APIs
 * plus a one-entry share text file. The test first makes the app fetch the share texts and waits
 * until the IM text is stored. It then registers an account, opens the invite screen and polls the
 * main looper until the text with the code appears and the received-code view stops being visible.
 * It ends by clicking whichever featured share slot carries the message label.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.config.UiPreferences;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.ShareApi;
import com.jalmebex.stubs.server.UserAccountApi;
import com.jalmebex.ui.backup.share.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The invite screen shows the fetched share text with the account's invite code from the share service, and
 * its "have a code" link once the service says no code was received; its SMS target opens a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareInviteActivityTest {

    @Test
    public void inviteTextCarriesTheServedTextAndCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi())
                .handle(ShareApi.PREFIX, new ShareApi()).start().redirectApp();
        try {
            // The single entry's id starts with im_, so it supplies the IM text, and %1$s is where
            // the screen puts the invite code.
            server.put("/common/json/quick/en/share.json",
                    "[{\"shareId\":\"im_1\",\"shareTxt\":\"Take my code %1$s \"}]".getBytes("UTF-8"));
            // The share texts are fetched as the share intro does on opening.
            UiPreferences.getInstance().setImTxt("");
            ShareInviteActivity.showShareMenu(app);
            // Waits up to 400 × 50 ms, about 20 s, polling only the stored text without draining
            // the looper.
            for (int i = 0; i < 400 && UiPreferences.getInstance().getImTxt().isEmpty(); i++) {
                Thread.sleep(50);
            }
            // Registering after the fetch means the invite screen opens signed in, so the share
            // service hands it a code.
            assertEquals(0, new AccountManager(app, null, false).register("kim@mail.example", "secret-8", ""));

            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            ShareManager.openInvite(gallery, "extra_from_cm_cloud");
            Intent invite = shadowOf(gallery).getNextStartedActivity();
            assertEquals(new ComponentName(app, ShareInviteActivity.class), invite.getComponent());
            ShareInviteActivity activity = Robolectric.buildActivity(ShareInviteActivity.class, invite).setup().get();
            TextView text = (TextView) activity.findViewById(R.id.invite_num);
            for (int i = 0; i < 400 && text.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The assertion message is the shown text itself, so a failure prints it. The pattern
            // needs the placeholder replaced by exactly six digits and keeps the trailing space.
            assertTrue(text.getText().toString(), text.getText().toString().matches("Take my code \\d{6} .*"));
            View received = activity.findViewById(R.id.have_receive_wrap);
            // Loops while the view is still visible; once the service's no-code answer hides it,
            // the have-code button must be shown.
            for (int i = 0; i < 400 && received.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.findViewById(R.id.have_code_btn).isShown());

            // With no messaging app installed, the built-in SMS target is featured and opens a message to send.
            TextView second = (TextView) activity.findViewById(R.id.share_app_two_appname);
            // The message target may sit in either of the two featured slots, so slot one is
            // checked and slot two is the fallback.
            boolean smsFirst = app.getString(R.string.cmcm_cloud_message).contentEquals(
                    ((TextView) activity.findViewById(R.id.share_app_one_appname)).getText());
            assertTrue(smsFirst || app.getString(R.string.cmcm_cloud_message).contentEquals(second.getText()));
            activity.findViewById(smsFirst ? R.id.share_app_one : R.id.share_app_two).performClick();
            Intent sms = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            // A bare smsto: URI opens a message with no recipient filled in.
            assertEquals("smsto:", sms.getDataString());
        } finally {
            server.stop();
        }
    }
}
