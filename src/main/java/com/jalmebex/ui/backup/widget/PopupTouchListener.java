/*
 * Touch interceptor for TagPopupWindow. An ACTION_OUTSIDE event dismisses the wrapped PopupWindow
 * directly, without TagPopupWindow's activity check. Returning false leaves every event to normal
 * handling.
 */
package com.jalmebex.ui.backup.widget;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final TagPopupWindow host;

	PopupTouchListener(TagPopupWindow host) {
		this.host = host;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
			host.popupWindow.dismiss();
		}
		return false;
	}
}
