/*
 * List adapter for the popup menu that serves rows straight from its owning MenuPopup's items
 * field rather than from the list given to the superclass, and lets each MenuItem2 supply its own
 * prebuilt row view.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalmebex.ui.backup.widget.ArrayListAdapter;

import java.util.List;

class MenuAdapter extends ArrayListAdapter {
    final MenuPopup owner;

    @Override
    public Object getItem(int index) {
        return getMenuItem(index);
    }

    public MenuAdapter(MenuPopup owner, Context context, List data) {
        super(context, data);
        this.owner = owner;
    }

    public MenuItem2 getMenuItem(int index) {
        // Returns null for a missing or empty list or for an index past the end, so callers must
        // handle null.
        if (owner.items == null || owner.items.size() == 0 || index >= owner.items.size()) return null;
        return (MenuItem2) owner.items.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = getMenuItem(position);
        // Each item owns exactly one view, so convertView is returned only when no item exists at
        // that position.
        return item != null ? item.getItemView() : convertView;
    }
}
