/*
 * Global layout listener that limits a dialog's scroll view height to its content height or a
 * screen-based maximum, whichever is smaller.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jalmebex.ui.backup.helper.DensityUtils;

class DialogHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyAlertController controller;

    DialogHeightListener(MyAlertController alertController) {
        controller = alertController;
    }

    @Override
    public void onGlobalLayout() {
        View content = controller.scrollView.getChildAt(0);
        if (content != null) {
            int height = content.getHeight();
            // cap the content at 60% of the screen height minus 140dp
            int maxHeight = (int) (0.6F * DensityUtils.getScreenHeight(controller.context) - DensityUtils.dpToPx(controller.context, 140.0F));
            // Example: a 2000 px screen at 3x density gives 1200 - 420 = 780, so 500 px of content
            // keeps 500 and 900 px of content is held to 780.
            if (height <= maxHeight) {
                maxHeight = height;
            }
            DensityUtils.setLayoutSize(controller.scrollView, -3, maxHeight);
        }
    }
}
