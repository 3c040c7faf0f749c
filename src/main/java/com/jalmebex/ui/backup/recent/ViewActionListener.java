/*
 * Callbacks for view events: select, dismiss, choosing one FolderGroup, or a list of items with a
 * starting index.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.share.FolderGroup;

import java.util.List;

interface ViewActionListener {
    void onSelect(View view);

    void onDismiss(View view);

    void onSelectItem(View view, FolderGroup group);

    void onSelectItems(View view, List items, int startindex);
}
