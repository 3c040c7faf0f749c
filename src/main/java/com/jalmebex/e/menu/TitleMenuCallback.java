/*
 * Runs a picked item's own click handling first. If the item does not handle the click and the
 * menu's context is an Activity, the item is passed to onMenuItemSelected as an options panel
 * selection.
 */
package com.jalmebex.e.menu;

import android.app.Activity;
import android.view.Window;

class TitleMenuCallback implements MenuItemCallback {

	final MenuBuilder owner;
	TitleMenuCallback(MenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void onMenuItemClick(ActionMenuItem item, int index) {
		if (!item.performClick()) {
			if ((owner.context instanceof Activity)) {
				((Activity)owner.context).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
			}
		}
	}

}
