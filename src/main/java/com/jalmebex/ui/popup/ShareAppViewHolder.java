/*
 * Caches a grid row's label and icon views so ShareAppAdapter looks them up once per inflated row;
 * a null view leaves both fields null.
 */
package com.jalmebex.ui.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

class ShareAppViewHolder {
    final ShareAppAdapter outer;
    public TextView label;
    public ImageView icon;

    public ShareAppViewHolder(ShareAppAdapter shareAppAdapter, View view) {
        outer = shareAppAdapter;
        if (view != null) {
            label = (TextView) view.findViewById(R.id.tv_item);
            icon = (ImageView) view.findViewById(R.id.iv_item);
        }
    }
}
