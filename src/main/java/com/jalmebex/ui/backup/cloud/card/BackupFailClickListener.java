/*
 * Opens page 0 through ActivityRouter with the failure card's context whenever the card is
 * clicked.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;

import com.jalmebex.ui.backup.helper.ActivityRouter;

class BackupFailClickListener implements View.OnClickListener {
    final BackupFailCard card;

    BackupFailClickListener(BackupFailCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        ActivityRouter.openPage(card.context, 0);
    }
}
