/*
 * Groups a folder row's title, icon and check box with the owning CloudConfigActivity; the views
 * stay null until something assigns them.
 */
package com.jalmebex.cloud;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one folder row of CloudConfigActivity.
 */
class CloudViewHolder {

    final CloudConfigActivity activity;
    TextView title;
    ImageView icon;
    CheckBox check;

    CloudViewHolder(CloudConfigActivity activity) {
        this.activity = activity;
    }
}
