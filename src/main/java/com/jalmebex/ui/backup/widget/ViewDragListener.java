package com.jalmebex.ui.backup.widget;

import android.view.View;

/**
 * Same shape as ViewDragCallback: a view plus X and Y drag coordinates.
 */
public interface ViewDragListener {
	void onDrag(View v, float X, float Y);
}
