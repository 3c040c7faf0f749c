/*
 * Holds the views of one row; the row view keeps it as its tag, which SessionRowUpdater reads
 * back.
 */
package com.jalmebex.transfer;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one session row.
 */
class SessionViewHolder {

    final TransferListFragment fragment;
    TextView senderView;
    TextView contentView;
    ProgressBar progressBar;
    ImageView cancelView;

    SessionViewHolder(TransferListFragment fragment) {
        this.fragment = fragment;
    }
}
