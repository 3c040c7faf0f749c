/*
 * A DialogPreference whose dialog gets OK and Cancel buttons, each wired to a listener that is
 * handed this preference.
 */
package com.jalmebex.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A preference that asks for confirmation and runs confirmAction when the dialog is confirmed.
 */
public class ConfirmPreference extends DialogPreference {
    /**
     * Public so the owner can assign it directly before the dialog is confirmed.
     */
    public Runnable confirmAction;

    public ConfirmPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The buttons are set here, when the builder is prepared, and each listener receives this
        // preference so it can reach its fields.
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
    }
}
