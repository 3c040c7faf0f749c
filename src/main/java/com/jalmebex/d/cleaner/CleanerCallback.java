/*
 * Receives the outcome of one background package scan as a list.
 */
package com.jalmebex.d.cleaner;

import java.util.List;

public interface CleanerCallback {
	void onScanned(List packageInfos);
}
