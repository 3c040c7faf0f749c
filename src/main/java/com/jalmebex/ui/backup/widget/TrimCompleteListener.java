/*
 * Single no-argument callback for the end of a trim.
 */
package com.jalmebex.ui.backup.widget;

public interface TrimCompleteListener {
	public void onTrimComplete();
}
