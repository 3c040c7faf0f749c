/*
 * Callback for visibility changes; list gestures report false on fling and tap.
 */
package com.jalmebex.ui.view;

public interface VisibilityListener {
	public void onVisibilityChanged(boolean visible);
}
