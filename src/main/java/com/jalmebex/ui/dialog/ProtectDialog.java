/*
 * Guards an action behind the stored password. show either runs ok at once or opens a prompt whose
 * two buttons and cancel all report to one ProtectDialog instance. That instance compares the
 * typed text with the password as read at click time and runs ok on a match. A mismatch, the
 * negative button and a cancel all end in cancel. ok must be non-null; cancel may be null.
 */
package com.jalmebex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.jalmebex.PicFolder.R;

/**
 * The password gate: when the protect flag named by key is on and a password is stored, the
 * password must be typed before ok runs; otherwise ok runs at once.
 */
public class ProtectDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final Activity activity;
    /**
     * The prompt's password field, read when a button is pressed.
     */
    final EditText input;
    final Runnable ok;
    final Runnable cancel;

    ProtectDialog(Activity activity, EditText input, Runnable ok, Runnable cancel) {
        this.activity = activity;
        this.input = input;
        this.ok = ok;
        this.cancel = cancel;
    }

    public static void show(Activity activity, String key, Runnable ok, Runnable cancel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String password = prefs.getString("password", "");
        // An empty stored password, or the flag under key being off (a missing flag counts as
        // off), skips the prompt; cancel never runs on this path.
        if (password.length() == 0 || !prefs.getBoolean(key, false)) {
            ok.run();
            return;
        }
        EditText input = new EditText(activity);
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // One listener handles both buttons and the back or outside cancel, so onClick has to
        // check which.
        ProtectDialog listener = new ProtectDialog(activity, input, ok, cancel);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.password_input)
                .setView(input)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnCancelListener(listener)
                .show();
    }

    /**
     * A wrong password counts as cancelling.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read again rather than passed in, so it reflects the preference at the moment of the
        // click.
        String password = PreferenceManager.getDefaultSharedPreferences(activity).getString("password", "");
        if (which == DialogInterface.BUTTON_POSITIVE && password.equals(input.getText().toString())) {
            ok.run();
            return;
        }
        // Only a wrong password shows the toast; the negative button goes straight to cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Toast.makeText(activity, R.string.password_invalid, Toast.LENGTH_SHORT).show();
        }
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel is optional.
        if (cancel != null) {
            cancel.run();
        }
    }
}
