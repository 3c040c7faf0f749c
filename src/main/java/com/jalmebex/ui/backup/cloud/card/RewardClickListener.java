/*
 * Passes a tap on to the card's listener.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;

class RewardClickListener implements View.OnClickListener {
    final RewardCard card;

    RewardClickListener(RewardCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        // The card may have no listener, in which case the tap does nothing.
        if (card.listener != null) {
            card.listener.onInviteClicked();
        }
    }
}
