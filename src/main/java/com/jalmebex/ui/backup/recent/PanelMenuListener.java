/*
 * Handles taps in RecentPanel's overflow menu. It first calls the menu's show with the menu
 * button, then for position 1 opens MainPreference through openBrowser and marks RecentManager
 * ready.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.d.recent.RecentManager;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;

/**
 * Listener for panel menu events
 */
class PanelMenuListener implements ItemClickListener {
    final RecentPanel panel;

    PanelMenuListener(RecentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View view, int position) {
        this.panel.menu.show(this.panel.menuButton);
        // Only position 1 acts; any other position just gets the show call above.
        switch (position) {
            case 1:
                this.panel.openBrowser();
                RecentManager.getInstance().setReady(true);
                break;
            default:
                break;
        }
    }
}
