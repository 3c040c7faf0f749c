/*
 * Caches one row's description and space text views, plus a reference back to RewardDetailAdapter.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import android.widget.TextView;

/**
 * The views of one reward row.
 */
class RewardViewHolder {
    final RewardDetailAdapter adapter;
    TextView desc;
    TextView space;

    RewardViewHolder(RewardDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
