/*
 * Reaches the panel through the listener and refreshes it.
 */
package com.jalmebex.ui.backup.recent;

/**
 * Shows the freshly loaded recent photos on the panel; posted to the UI thread by
 * PanelDataListener2.
 */
class RewardViewHolder implements Runnable {
    final PanelDataListener2 listener;

    RewardViewHolder(PanelDataListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.panel.refresh();
    }
}
