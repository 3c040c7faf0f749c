/*
 * Checks sign-up through UserRegisterActivity twice with the same e-mail. The first run, confirmed
 * in its dialog, must register the account, log it in and finish with RESULT_OK. After signing
 * out, the second run must end in a dialog saying the e-mail is already registered. signUp holds
 * the shared steps: launch from the gallery, fill in the form, check the confirm text and confirm.
 * The second run fails only because the first one registered the address, so the two runs must
 * stay in this order.
 */
package com.jalmebex.ui.backup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/** Sign-up through the screen and its confirm dialog makes the account and logs it in; the same e-mail again is already registered. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    @Test
    public void confirmedSignUpRegistersAndLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: binding the app's own service reaches it, as on Android.
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));
        // Account singletons outlive a test in this JVM: start signed out.
        AccountPrefs.getInstance(app).clearAccountKeys();
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            UserRegisterActivity activity = signUp(gallery, "new@mail.example");
            // Polls up to 400 rounds of 50 ms, idling the main looper, until registration finishes
            // the screen.
            for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(CloudManager.getInstance().isLoggedIn());
            assertEquals("new@mail.example", AccountPrefs.getInstance(app).getAccountName());

            // Signed out, the same e-mail again: the screen says it is already registered.
            AccountPrefs.getInstance(app).clearAccountKeys();
            // The returned screen is not needed here, because the outcome is read from the
            // dialogs.
            signUp(gallery, "new@mail.example");
            // Keeps a reference to the confirm dialog, so the loop below can wait until a newer
            // dialog becomes the latest one.
            Dialog confirm = ShadowDialog.getLatestDialog();
            // Polls up to 20 s until the latest dialog is no longer the confirm dialog.
            for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == confirm; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The new dialog's top text must equal the already-registered string from the
            // resources.
            assertEquals(app.getString(R.string.cm_register_email_has_registered),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content_top)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Page 5 (gallery backup) opens no further screen after the sign-up. */
    private static UserRegisterActivity signUp(Activity gallery, String email) {
        // startForResult is called on the gallery. The intent it started is read back from the
        // gallery's shadow and used to build the screen.
        UserRegisterActivity.startForResult(gallery, 0, 5);
        UserRegisterActivity activity = Robolectric.buildActivity(UserRegisterActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret-4");
        // Tapping sign-up opens the confirm dialog that is read as the latest dialog below.
        activity.findViewById(R.id.btn_sign_up).performClick();
        // The confirmation shows the e-mail and the password that will be registered.
        String confirm = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content_bottom)).getText().toString();
        assertTrue(confirm, confirm.contains(email) && confirm.contains("secret-4"));
        // The right bottom button confirms. The result comes later, so each caller waits for the
        // outcome itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_btn_right).performClick();
        return activity;
    }
}
