/*
 * Sets a password through PasswordDialog, feeding the same digits twice through
 * PasswordInputListener, and checks it is stored in default shared preferences under password.
 * With protect_cloud_space turned on, ProtectDialog then shows an AlertDialog gate. The open
 * action must run only after the matching password is typed and confirmed.
 */
package com.jalmebex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The password set through the set-password dialog (entered twice) is the one the cloud-space
 * gate asks for once protection is on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSpacePasswordTest {

    @Test
    public void passwordSetTwiceThenProtectDialogAsksForIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean result = new AtomicBoolean();
        // The callback stores the dialog's outcome, and the test needs it to be true after the
        // second entry.
        PasswordDialog dialog = new PasswordDialog(activity, result::set);
        dialog.show();
        PasswordInputListener input = new PasswordInputListener(dialog);
        input.onPasswordInput(dialog.passwordView, "2580");
        // The second identical entry is the confirmation of the first.
        input.onPasswordInput(dialog.passwordView, "2580");
        assertTrue(result.get());
        assertEquals("2580", PreferenceManager.getDefaultSharedPreferences(activity).getString("password", ""));

        // commit writes synchronously, so ProtectDialog sees the flag on the very next call.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("protect_cloud_space", true).commit();
        AtomicBoolean opened = new AtomicBoolean();
        ProtectDialog.show(activity, "protect_cloud_space", () -> opened.set(true), null);
        // With protection on, the open action must wait for the password instead of running at
        // once.
        assertFalse(opened.get());
        AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The gate's custom view is the password field that is typed into.
        EditText field = (EditText) Shadows.shadowOf(gate).getView();
        field.setText("2580");
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper runs anything the click posted before the open flag is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.get());
    }
}
