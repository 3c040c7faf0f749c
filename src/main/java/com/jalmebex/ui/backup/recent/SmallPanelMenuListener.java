/*
 * Handles the small panel's menu. Any item tap opens settings through MainPreference, since
 * neither the view nor the id is checked.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;

class SmallPanelMenuListener implements ItemClickListener {
    final SmallPanel panel;

    SmallPanelMenuListener(SmallPanel smallPanel) {
        this.panel = smallPanel;
    }

    @Override
    public void onItemClick(View view, int itemId) {
        MainPreference.openSettings(this.panel.context);
    }
}
