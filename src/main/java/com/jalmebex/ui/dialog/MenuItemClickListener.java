/*
 * Passes a tapped item of the field's long-press menu to the EditText's own text context-menu
 * handling, keyed by the item's id.
 */
package com.jalmebex.ui.dialog;

import android.view.MenuItem;
import android.widget.EditText;

/**
 * Runs the chosen edit action (copy, cut, paste, select all) on the field.
 */
final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final EditTextLongClickListener owner;
    final EditText editText;

    MenuItemClickListener(EditTextLongClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item id must be one onTextContextMenuItem knows, such as android.R.id.copy or
        // android.R.id.paste; its return value tells the menu whether the click was handled.
        return editText.onTextContextMenuItem(item.getItemId());
    }
}
