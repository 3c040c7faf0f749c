/*
 * Long-click handler that pops up a copy, cut, paste and select-all menu for an EditText;
 * ThemedAlertDialog.setCopyMenuOnLongClick installs it.
 */
package com.jalmebex.ui.dialog;

import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.jalmebex.e.menu.MenuBuilder;

final class EditTextLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        EditText et = (EditText) v;
        // no edit menu for password fields
        if ((et.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) == 0) {
            MenuItem.OnMenuItemClickListener listener = new MenuItemClickListener(this, et);
            MenuBuilder menu = new MenuBuilder(et.getContext());
            menu.add(Menu.NONE, android.R.id.copy, Menu.NONE, android.R.string.copy);
            menu.add(Menu.NONE, android.R.id.cut, Menu.NONE, android.R.string.cut);
            menu.add(Menu.NONE, android.R.id.paste, Menu.NONE, android.R.string.paste);
            menu.add(Menu.NONE, android.R.id.selectAll, Menu.NONE, android.R.string.selectAll);

            // Every item shares one MenuItemClickListener that holds this handler and the field.
            for (int i = menu.size() - 1; i >= 0; i--) {
                menu.getItem(i).setOnMenuItemClickListener(listener);
            }
            menu.showPopup(et);
        }
        // Returning true consumes the long click even for password fields, so no default
        // long-click handling follows.
        return true;
    }

}
