/*
 * A click handler for a row's cancel control, tied to one session when the row is built.
 */
package com.jalmebex.transfer;

import android.view.View;

/**
 * Cancels the session its row shows.
 */
class CancelClickListener implements View.OnClickListener {

    final SessionAdapter adapter;
    final TransferSession session;

    CancelClickListener(SessionAdapter adapter, TransferSession session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        // This marks only a waiting or running session as cancelled and notifies its listener; a
        // finished or failed session is left as it is.
        session.cancel();
    }
}
