/*
 * Called with the picked item and its position in the visible list shown.
 */
package com.jalmebex.e.menu;

public interface MenuItemCallback {

	void onMenuItemClick(ActionMenuItem item, int position);
}
