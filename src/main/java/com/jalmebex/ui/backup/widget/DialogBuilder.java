/*
 * Builder that turns the params held by AppViewHolder into a CustomAlertDialog with a given theme,
 * which defaults to R.style.AliDialog. create() applies the params to the new dialog's controller
 * and copies the cancelable flag and the cancel and key listeners. createAndShow also sets
 * outside-touch cancelling and shows the dialog, or returns null when canShow() is false.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;

import com.jalmebex.PicFolder.R;

public class DialogBuilder extends com.jalmebex.ui.backup.widget.AppViewHolder {
    private int theme;

    public DialogBuilder(Context context) {
        this(context, R.style.AliDialog);
    }

    public DialogBuilder(Context paramContext, int paramInt) {
        // The value 1 is passed to the superclass as it stands; the theme is kept here for
        // create().
        super(paramContext, 1);
        this.theme = paramInt;
    }

    public CustomAlertDialog create() {
        if ((this.params.negativeButtonListener == null) && (this.params.positiveButtonListener != null)) {
        }

        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.params.context, this.theme);
        this.params.apply(localCustomAlertDialog.controller);
        localCustomAlertDialog.setCancelable(this.params.cancelable);
        // The cancel listener is set even when null, while the key listener is set only when
        // present.
        localCustomAlertDialog.setOnCancelListener(this.params.cancelListener);
        if (this.params.keyListener != null) {
            localCustomAlertDialog.setOnKeyListener(this.params.keyListener);
        }
        return localCustomAlertDialog;
    }

    /**
     * Callers must handle a null result, returned when canShow() is false.
     */
    public CustomAlertDialog createAndShow(boolean paramBoolean) {
        CustomAlertDialog localCustomAlertDialog;
        if (!canShow()) {
            localCustomAlertDialog = null;
        } else {
            localCustomAlertDialog = create();
            localCustomAlertDialog.setCanceledOnTouchOutside(paramBoolean);
            localCustomAlertDialog.show();
        }
        return localCustomAlertDialog;
    }
}
