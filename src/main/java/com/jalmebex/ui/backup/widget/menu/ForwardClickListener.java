/*
 * Looks up the row's MenuItem2 by position in the popup's adapter and passes on its id, not the
 * position or row id. A missing item or a missing listener drops the tap.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the id of the tapped row to the popup's listener.
 */
class ForwardClickListener implements AdapterView.OnItemClickListener {
    final MenuPopup popup;

    ForwardClickListener(MenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        MenuItem2 item = popup.adapter.getMenuItem(position);
        if (item != null && popup.listener != null) {
            popup.listener.onItemClick(view, item.id);
        }
    }
}
