/*
 * Runs the parent's forwarding first, so the listener sees the tap before the menu closes. dismiss
 * runs even when no item or listener matched.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the id of the tapped row to the popup's listener, then makes sure the menu is closed.
 */
class DismissClickListener extends ForwardClickListener {
    DismissClickListener(MenuPopup popup) {
        super(popup);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        super.onItemClick(parent, view, position, rowId);
        popup.dismiss();
    }
}
