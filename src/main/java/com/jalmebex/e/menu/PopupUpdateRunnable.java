/*
 * Resizes a popup window to a given width, leaving its height unchanged, and ignores any error.
 */
package com.jalmebex.e.menu;

import android.widget.PopupWindow;

final class PopupUpdateRunnable implements Runnable {
	final PopupWindow popup;
	final int length;

	PopupUpdateRunnable(PopupWindow popup, int width) {
		this.popup = popup;
		this.length = width;
	}

	@Override
	public void run() {
		try {
			popup.update(length, -1);
		} catch (Throwable e) {
		}
	}
}
