/*
 * Forwards a list row click to params.itemClickListener, passing the row position as the which
 * argument.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click of a plain or single-choice list dialog: tells the item listener; a plain list then
 * closes the dialog.
 */
class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final DialogParams params;
    final MyAlertController controller;

    DialogItemClickListener(DialogParams params, MyAlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.itemClickListener.onClick(controller.dialog, position);
        // Dismissal comes after the listener call, so the listener still sees an open dialog.
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
