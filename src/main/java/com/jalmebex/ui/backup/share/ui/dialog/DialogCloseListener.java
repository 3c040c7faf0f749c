/*
 * Holds the BaseDialog it belongs to and dismisses that dialog on any click of the view it is set
 * on.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.view.View;

/**
 * The close button dismisses the dialog.
 */
class DialogCloseListener implements View.OnClickListener {
    final BaseDialog dialog;

    DialogCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
