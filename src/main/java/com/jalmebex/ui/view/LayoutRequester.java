/*
 * Runnable that requests a new layout of the horizontal list each time it runs.
 */
package com.jalmebex.ui.view;

class LayoutRequester implements Runnable {

	final HorizontalListView list;

	LayoutRequester(HorizontalListView horizontalListView) {
		list = horizontalListView;
	}

	public void run() {
		list.requestLayout();
	}
}
