/*
 * Subclasses supply the row view, and id is a plain public field set by whoever builds the item.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.view.View;

/**
 * One row of a MenuPopup. The id is what the popup's ItemClickListener receives on a tap.
 */
public abstract class MenuItem2 {
    public int id;

    public abstract View getItemView();
}
