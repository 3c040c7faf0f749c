/*
 * Lets the item handle its own click first; if it does not and the context is an Activity, the
 * Activity receives it as an options panel selection.
 */
package com.jalmebex.e.menu;

import android.app.Activity;
import android.view.Window;

class ViewMenuCallback implements MenuItemCallback {

	final MenuBuilder owner;
	ViewMenuCallback(MenuBuilder owner) {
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
