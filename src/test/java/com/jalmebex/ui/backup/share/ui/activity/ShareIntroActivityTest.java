/*
 * Checks that, with the account keys cleared, the gallery's cloud entry starts the share intro
 * rather than the rewards screen, and that the intro's invite button starts sign-up. A bare
 * replacement server is started and the app redirected to it, so the texts the screens fetch come
 * from it. The server is stopped in finally even when an assertion fails.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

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

/** Signed out, the gallery's cloud entry opens the share intro, whose invite button leads to sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntroActivityTest {

    @Test
    public void inviteButtonOfTheIntroOpensSignUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the keys is what makes openShareEntry choose the intro; the signed-in rewards
        // test gets ShareInfoActivity from the same call.
        AccountPrefs.getInstance(app).clearAccountKeys();
        // The screens fetch their share texts: from the replacement server, which has none.
        ReplacementServer server = new ReplacementServer().start().redirectApp();
        try {
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            ShareManager.openShareEntry(gallery, "extra_from_cm_cloud");
            // getNextStartedActivity pops the intent the gallery started, and that intent builds
            // the intro so it receives the same extras.
            Intent intro = shadowOf(gallery).getNextStartedActivity();
            assertEquals(new ComponentName(app, ShareIntroActivity.class), intro.getComponent());

            ShareIntroActivity activity = Robolectric.buildActivity(ShareIntroActivity.class, intro).setup().get();
            activity.findViewById(R.id.invite).performClick();

            assertEquals(new ComponentName(app, UserRegisterActivity.class),
                    shadowOf(activity).getNextStartedActivity().getComponent());
        } finally {
            server.stop();
        }
    }
}
