/*
 * A single-method callback from a reward card to its host page.
 */
package com.jalmebex.ui.backup.cloud.card;

/**
 * The page hosting a RewardCard: its "invite" button was tapped.
 */
public interface ResultActionListener {
    void onInviteClicked();
}
