/*
 * Receives the dialog's list view itself, so changes made to it are in place before the list is
 * filled.
 */
package com.jalmebex.ui.backup.widget;

import android.widget.ListView;

/**
 * Lets the caller adjust a dialog's list before its adapter and listeners are set.
 */
public interface OnPrepareListViewListener {
    void onPrepareListView(ListView listView);
}
