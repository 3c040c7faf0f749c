/*
 * Receives the loaded share targets, swaps them into SharePopup's shared list and schedules a
 * ShareAnimationRunnable on the main thread.
 */
package com.jalmebex.ui.popup;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jalmebex.share.ShareAppsCallback;

import java.util.List;

class ShareLoadCallback implements ShareAppsCallback {
    final SharePopup outer;
    final boolean animate;
    final View anchor;

    ShareLoadCallback(SharePopup popup, boolean animate, View anchor) {
        outer = popup;
        this.animate = animate;
        this.anchor = anchor;
    }

    @Override
    public void onShareApps(List shareItems) {
        // Cleared and refilled in place because the adapter holds this same list object.
        outer.items.clear();
        outer.items.addAll(shareItems);

        if (outer.adapter != null) {
            outer.adapter.notifyDataSetChanged();
        }
        // The delay is 80 ms when the popup was reopened while it was showing, and 0 otherwise.
        long duration = animate ? 80 : 0;
        new Handler(Looper.getMainLooper()).postDelayed(new ShareAnimationRunnable(this), duration);
    }
}
