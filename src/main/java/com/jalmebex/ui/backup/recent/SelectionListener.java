/*
 * Receives the FolderGroup chosen by the user.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.share.FolderGroup;

public interface SelectionListener {
    void onSelected(FolderGroup folder);
}
