/*
 * A callback for taps on a group's check in a pinned-header list.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

public interface SelectionListener {
    /**
     * Receives the pinned header view and the group whose check was tapped.
     */
    void onItemClick(View view, int groupPosition);
}
