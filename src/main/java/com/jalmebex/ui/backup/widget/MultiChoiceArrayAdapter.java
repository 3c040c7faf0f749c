/*
 * Binds the item texts to rows through ArrayAdapter. Each time a row is bound, it marks that row
 * checked in the list if params.checkedItems says so. MultiChoiceItemClickListener writes clicks
 * back into the same array.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Multi-choice adapter over the item texts; the rows checked in params.checkedItems are checked
 * in the list as they are shown.
 */
class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
    final DialogParams params;
    final MyAlertController.RecycleListView listView;

    MultiChoiceArrayAdapter(DialogParams params, Context context, int layout, int textId, CharSequence[] items,
            MyAlertController.RecycleListView listView) {
        super(context, layout, textId, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only true entries are pushed, so a false entry never unchecks a row here. A null array
        // leaves the list's own check state alone, and position must lie within checkedItems.
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
