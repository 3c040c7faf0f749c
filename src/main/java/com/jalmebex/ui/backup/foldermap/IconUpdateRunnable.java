/*
 * Puts a loaded icon and label into the views held by an IconLoadCallback; as Android view code,
 * it must run on the thread that owns those views.
 */
package com.jalmebex.ui.backup.foldermap;

import android.graphics.drawable.Drawable;

import com.jalmebex.PicFolder.R;

class IconUpdateRunnable implements Runnable {
    final IconLoadCallback holder;
    final Drawable icon;
    final AppInfo info;

    IconUpdateRunnable(IconLoadCallback holder, Drawable icon, AppInfo info) {
        this.holder = holder;
        this.icon = icon;
        this.info = info;
    }

    @Override
    public void run() {
        // With both an icon and an AppInfo, the icon is shown, and an empty name falls back to the
        // default name. If either is missing, the generic picture drawable and the default name
        // are used.
        if(this.icon != null && this.info != null) {
            this.holder.iconView.setImageDrawable(this.icon);
            if("".equals(this.info.getName())) {
                this.holder.labelView.setText(this.holder.defaultName);
            } else {
                this.holder.labelView.setText(this.info.getName());
            }
        } else {
            this.holder.iconView.setImageResource(R.drawable.recent_full_panel_list_item_iv_head_picture);
            this.holder.labelView.setText(this.holder.defaultName);
        }

    }
}
