/*
 * Click listener holding the RectClickRelativeLayout given at construction.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

class RectClickListener implements View.OnClickListener {
    final RectClickRelativeLayout layout;

    RectClickListener(RectClickRelativeLayout layout) {

        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

    }
}
