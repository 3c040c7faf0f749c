/*
 * Forwards a tap on the share grid to the share popup. Only the tapped position is passed on; the
 * tapped view and row id are dropped.
 */
package com.jalmebex.ui.popup;

import android.widget.AdapterView;
import android.view.View;

/**
 * Hands a tap on the share grid to the popup.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final SharePopup popup;

    ShareItemClickListener(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.onShareItemClick(position);
    }
}
