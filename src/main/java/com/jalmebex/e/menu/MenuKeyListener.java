/*
 * Closes the legacy popup when the menu key is released and consumes that event; any other key is
 * left to the list view.
 */
package com.jalmebex.e.menu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class MenuKeyListener implements View.OnKeyListener {
	final PopupWindow popup;

	MenuKeyListener(PopupWindow popup) {
		this.popup = popup;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
			PopupWindow popup = this.popup;
			popup.dismiss();
			popup.setFocusable(false);
			return true;
		}
		return false;
	}
}
