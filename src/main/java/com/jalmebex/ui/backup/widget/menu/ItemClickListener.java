/*
 * Callback contract for reporting a tapped menu row's view and its index.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View clickedView, int position);
}
