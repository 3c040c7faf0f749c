/*
 * Acts as a submenu by combining a MenuBuilder for its child items with the MenuItem that opens
 * it. Header setters are no-ops. Icon calls are forwarded to that item, so the item, not the
 * submenu, owns the icon and loads it lazily.
 */
package com.jalmebex.e.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class ActionSubMenu extends MenuBuilder implements SubMenu {
    private final MenuItem menuItem;

    public ActionSubMenu(final Context context, final MenuItem menuItem) {
        super(context);
        this.menuItem = menuItem;
    }

    @Override
    public SubMenu setHeaderTitle(final int resId) {
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(final CharSequence arg0) {
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(final int resId) {
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(final Drawable icon) {
        return this;
    }

    @Override
    public SubMenu setHeaderView(final View arg0) {
        return this;
    }

    @Override
    public void clearHeader() {
    }

    @Override
    public SubMenu setIcon(final int resId) {
        menuItem.setIcon(resId);
        return this;
    }

    @Override
    public SubMenu setIcon(final Drawable icon) {
        menuItem.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        return menuItem;
    }
}
