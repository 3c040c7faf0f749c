/*
 * On a row click, reads the check state the list has already toggled, mirrors it into
 * params.checkedItems and reports it, with the controller's dialog, to params.multiChoiceListener.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click of a multi-choice list dialog: keeps checkedItems in step with the list and tells the
 * multi-choice listener.
 */
class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final DialogParams params;
    final MyAlertController.RecycleListView listView;
    final MyAlertController controller;

    MultiChoiceItemClickListener(DialogParams params, MyAlertController.RecycleListView listView, MyAlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is read rather than the array because it already holds the state after the tap.
        // With a null array only the listener learns of the change.
        boolean checked = listView.isItemChecked(position);
        if (params.checkedItems != null) {
            params.checkedItems[position] = checked;
        }
        params.multiChoiceListener.onClick(controller.dialog, position, checked);
    }
}
