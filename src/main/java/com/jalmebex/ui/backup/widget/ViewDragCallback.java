package com.jalmebex.ui.backup.widget;

import android.view.View;

/**
 * Callback that receives a view and the X and Y coordinates of a drag.
 */
public interface ViewDragCallback {
	void onDrag(View v, float X, float Y);
}
