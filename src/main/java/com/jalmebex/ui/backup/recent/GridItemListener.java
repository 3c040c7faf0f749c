/*
 * onSelectItems passes the group's items and the index to start from.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import java.util.List;

/**
 * Clicks on the header grid: the last cell opens the whole group, any other cell a photo of it.
 */
interface GridItemListener {
	void onSelect(View view);

	void onSelectItems(View view, List items, int startindex);
}
