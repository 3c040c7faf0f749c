/*
 * Drives the invite-reward flow end to end against a local replacement server that serves the
 * account and share APIs, with the app redirected to it. The rewards test registers one account
 * and fetches its invite code through the post helper. It then redeems the code as a second user,
 * opens the cloud entry and polls until the reward list fills. The dialog test only builds and
 * shows the prize dialog, with no server.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.cloud.account2.AccountManager;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Signed in, the cloud entry opens the invite rewards, listing the friend who redeemed the code; the
 * prize dialog names the friends who joined.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareInfoActivityTest {
    /**
     * Set inside the rewards test before post is first called; post reads its base URL, so post
     * must not run before the server has started.
     */
    private ReplacementServer server;

    @Test
    public void rewardsListTheFriendWhoRedeemedTheCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi())
                .handle(ShareApi.PREFIX, new ShareApi()).start().redirectApp();
        try {
            // The test requires register to return 0 before it goes on to fetch the invite code
            // for this account.
            assertEquals(0, new AccountManager(app, null, false).register("ivy@mail.example", "secret-7", ""));
            // The regex keeps only the invcode value. If the body has no such field, or spans
            // lines that the dot cannot cross, replaceAll leaves the text unchanged and the redeem
            // call below gets a wrong code.
            String code = post("invcode", "user=ivy%40mail.example&uuid=dev-a").replaceAll(".*\"invcode\":\"(\\w+)\".*", "$1");
            // Redeeming as a second user on a second device is what puts a row into the first
            // account's reward list.
            post("use", "user=jon%40mail.example&uuid=dev-b&code=" + code);

            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            ShareManager.openShareEntry(gallery, "extra_from_cm_cloud");
            Intent info = shadowOf(gallery).getNextStartedActivity();
            assertEquals(new ComponentName(app, ShareInfoActivity.class), info.getComponent());
            ShareInfoActivity activity = Robolectric.buildActivity(ShareInfoActivity.class, info).setup().get();
            ListView rewards = (ListView) activity.findViewById(R.id.reward_detail_list);
            // Waits up to 400 rounds of 50 ms, about 20 s. Each round drains the main looper so
            // results posted from the background load reach the adapter.
            for (int i = 0; i < 400 && rewards.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, rewards.getAdapter().getCount());
            // Passing null makes the adapter build a fresh row, so its texts can be read without
            // the list being laid out.
            View row = rewards.getAdapter().getView(0, null, rewards);
            // The row names the redeeming user by the part of the address before the at sign.
            assertEquals(activity.getString(R.string.cmcm_cloud_share_invite_to_join, "jon"),
                    ((TextView) row.findViewById(R.id.desc)).getText().toString());
            assertEquals("+1,000GB", ((TextView) row.findViewById(R.id.space)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.receive_info_content)).getText().toString().contains("1000GB"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void prizeDialogOpensForFiveFriendsWhoJoined() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Dialog dialog = ShareManager.createSpaceDialog(gallery,
                Arrays.asList("a@mail.example", "b@mail.example", "c@mail.example", "d@mail.example", "e@mail.example"), 0);
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    /**
     * Posts a form body to a share API path and returns the whole response. The \A delimiter makes
     * Scanner read the stream as one token, and an empty body would make next() throw.
     */
    private String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + ShareApi.PREFIX + path).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
