/*
 * Handles clicks in the list popups. For an enabled item, the first popup is closed if it is
 * showing. A submenu item then reloads the shared adapter, so the second window lists the submenu
 * and later clicks there come back here with submenu positions. Its width is the larger of the
 * parent's width and the submenu's, e.g. 280 and 200 give 280. Its height is capped at maxHeight
 * only when the rows are taller. Other enabled items go to the callback.
 */
package com.jalmebex.e.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

final class SubMenuPopupClickListener implements AdapterView.OnItemClickListener {
	final MenuAdapter adapter;
	final ListPopupWindow popup;
	final ListPopupWindow subPopup;
	final int[] parentWidths;
	final int maxHeight;
	final MenuItemCallback callback;

	SubMenuPopupClickListener(MenuAdapter adapter, ListPopupWindow popup, ListPopupWindow subPopup,
			int[] parentWidths, int maxHeight, MenuItemCallback callback) {
		this.adapter = adapter;
		this.popup = popup;
		this.subPopup = subPopup;
		this.parentWidths = parentWidths;
		this.maxHeight = maxHeight;
		this.callback = callback;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MenuAdapter adapter = this.adapter;
		ActionMenuItem item = (ActionMenuItem) adapter.getItem(position);
		if (item.isEnabled()) {
			ListPopupWindow popup = this.popup;
			if (popup.isShowing()) {
				popup.dismiss();
			}
			if (item.hasSubMenu()) {
				ActionSubMenu submenu = (ActionSubMenu) item.getSubMenu();
				adapter.updateItems(submenu);
				adapter.notifyDataSetChanged();
				int[] ds = adapter.getPopupSize();
				ListPopupWindow subPopup = this.subPopup;
				subPopup.setContentWidth(Math.max(parentWidths[0], ds[0]));
				if (ds[1] > maxHeight) {
					subPopup.setHeight(maxHeight);
				}
				subPopup.show();
			} else {
				MenuItemCallback callback = this.callback;
				callback.onMenuItemClick(item, position);
			}
		}
	}
}
