/*
 * Dialog button listener whose left and right click handlers both do nothing with the view or the
 * presenter it holds.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

class ClickCallbackAdapter implements DialogButtonListener {
    final BackupStatusPresenter owner;

    ClickCallbackAdapter(BackupStatusPresenter presenter) {
        owner = presenter;
    }

    @Override
    public void onLeftClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }
}
