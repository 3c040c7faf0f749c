/*
 * Opens the store entry for the app's package and reports the click with the page and action codes
 * the RatingCard picked for its type.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;

import com.jalmebex.ui.backup.share.ShareManager;
import com.cmcm.quickpic.report.CmcloudReport;

class RatingClickListener implements View.OnClickListener {
    final RatingCard card;

    RatingClickListener(RatingCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        ShareManager.openStore(card.context, "com.jalmebex.PicFolder");
        CmcloudReport.report(card.pageCode, card.actionCode, CmcloudReport.STATUS_0);
    }
}
