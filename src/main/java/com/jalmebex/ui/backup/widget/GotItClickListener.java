/*
 * Click listener for the guide's got-it button that dismisses the owning CloudPrivateGuideDialog.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

class GotItClickListener implements View.OnClickListener {
    final CloudPrivateGuideDialog owner;

    GotItClickListener(CloudPrivateGuideDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
