/*
 * Waits for the dialog's onShow, when its views exist, before calling
 * ThemedAlertDialog.applyPreLollipopStyle on it.
 */
package com.jalmebex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Restyles a plain AlertDialog before Lollipop once its views exist.
 */
final class ThemeOnShowListener implements DialogInterface.OnShowListener {
    final Context context;
    final Dialog dialog;

    ThemeOnShowListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        // Styles the dialog captured at construction, not the d passed in.
        ThemedAlertDialog.applyPreLollipopStyle(context, dialog);
    }
}
