/*
 * Handles clicks in a list popup. An enabled item clicked while the popup is showing closes the
 * popup before the callback runs, and any other click is ignored. The position is an index into
 * the adapter's visible items.
 */
package com.jalmebex.e.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final MenuAdapter adapter;
	final ListPopupWindow popup;
	final MenuItemCallback callback;

	PopupItemClickListener(MenuAdapter adapter, ListPopupWindow popup, MenuItemCallback callback) {
		this.adapter = adapter;
		this.popup = popup;
		this.callback = callback;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MenuAdapter adapter = this.adapter;
		ActionMenuItem item = (ActionMenuItem) adapter.getItem(position);
		if (item.isEnabled() && popup.isShowing()) {
			popup.dismiss();
			MenuItemCallback callback = this.callback;
			callback.onMenuItemClick(item, position);
		}
	}
}
