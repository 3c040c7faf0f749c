/*
 * Handles the auto-backup card's button: it calls the card's callback and reports the click, and
 * does neither when the card has no callback.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;

import com.cmcm.quickpic.report.CmcloudReport;

class AutoBackupCardClickListener implements View.OnClickListener {
    final AutoBackupCard card;

    AutoBackupCardClickListener(AutoBackupCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        if (card.callback != null) {
            card.callback.onAutoBackupEnabled();
            CmcloudReport.report(CmcloudReport.PAGE_12, CmcloudReport.ACTION_10, CmcloudReport.STATUS_0);
        }
    }
}
