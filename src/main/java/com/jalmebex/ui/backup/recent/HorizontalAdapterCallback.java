/*
 * Visibility listener that turns the horizontal adapter's enabled flag off while the watched view
 * is visible and on while it is hidden.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.ui.view.VisibilityListener;

class HorizontalAdapterCallback implements VisibilityListener {
    final HorizontalPhotoAdapter owner;

    HorizontalAdapterCallback(HorizontalPhotoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        owner.setEnabled(!visible);
    }

}
