/*
 * Follows a partner launch whose data URI carries an invite code. With no token stored, the
 * gallery's first start must go to UserRegisterActivity. Once a token is stored, a pause and
 * resume must show an EnterCodeDialog holding the code taken from the URI.
 */
package com.jalmebex.ui.cloudinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.cloud.account.UserInfoStore;
import com.cmcm.quickpic.config.QuickPicConfig;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A partner app's launch with an invite code opens registration; once logged in the code is checked. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAppPromotionTest {

    @Test
    public void partnerLaunchOpensRegistrationThenTheCodeDialogWithItsCode() {
        // A user who accepted the EULA before.
        QuickPicConfig.getInstance().setEulaAccepted(true);
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .setData(Uri.parse("promo://invite?from=partner&code=123456"));
        ActivityController<GalleryActivity> controller =
                Robolectric.buildActivity(GalleryActivity.class, launch).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserRegisterActivity.class.getName(), next.getComponent().getClassName());

        // The token is written while the same gallery is still alive, so the code step runs on its
        // next resume rather than on a fresh launch.
        UserInfoStore.getInstance(controller.get()).setStringValue("token", "t1");
        // The pause and resume trigger the check, after which the code dialog is the latest one
        // shown.
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EnterCodeDialog);
        assertEquals("123456", ((EnterCodeDialog) dialog).getCode());
    }
}
