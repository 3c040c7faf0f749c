/*
 * Opens page 0 through ActivityRouter with the enabled card's context on every click of that card.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;

import com.jalmebex.ui.backup.helper.ActivityRouter;

class EnabledCardClickListener implements View.OnClickListener {
    final AutoBackupEnabledCard card;

    EnabledCardClickListener(AutoBackupEnabledCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        ActivityRouter.openPage(card.context, 0);
    }
}
