/*
 * Handles clicks in the legacy popup list. An enabled item always closes the popup and clears its
 * focus first. A submenu item then reloads the shared adapter with the submenu's items and
 * remeasures the width, adding padding on both sides. It reopens the same window at the anchor
 * through showPopupWindow, which makes it focusable again. Other enabled items go to the callback,
 * and disabled ones do nothing.
 */
package com.jalmebex.e.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class SubMenuListClickListener implements AdapterView.OnItemClickListener {
	final MenuAdapter adapter;
	final PopupWindow popup;
	final View anchor;
	final int padding;
	final int maxHeight;
	final MenuItemCallback callback;

	SubMenuListClickListener(MenuAdapter adapter, PopupWindow popup, View anchor,
			int padding, int maxHeight, MenuItemCallback callback) {
		this.adapter = adapter;
		this.popup = popup;
		this.anchor = anchor;
		this.padding = padding;
		this.maxHeight = maxHeight;
		this.callback = callback;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MenuAdapter adapter = this.adapter;
		ActionMenuItem item = (ActionMenuItem) adapter.getItem(position);
		if (item.isEnabled()) {
			PopupWindow popup = this.popup;
			if (popup.isShowing()) {
				popup.dismiss();
			}
			popup.setFocusable(false);
			if (item.hasSubMenu()) {
				ActionSubMenu submenu = (ActionSubMenu) item.getSubMenu();
				adapter.updateItems(submenu);
				adapter.notifyDataSetChanged();
				int[] ds = adapter.getPopupSize();
				int popupWidth = ds[0] + padding * 2;
				MenuBuilder.showPopupWindow(popup, anchor, popupWidth, maxHeight);
			} else {
				MenuItemCallback callback = this.callback;
				callback.onMenuItemClick(item, position);
			}
		}
	}
}
