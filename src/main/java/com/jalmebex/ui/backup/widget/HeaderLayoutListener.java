/*
 * Builds the list's header animation on the first global layout that has a child; the attached
 * flag makes this a one-time step, though the listener stays registered.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;
import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PinnedHeaderListView list;
    boolean attached;

    HeaderLayoutListener(PinnedHeaderListView list) {
        this.list = list;
    }

    @Override
    public void onGlobalLayout() {
        View firstChild = list.getChildAt(0);
        if (!attached && firstChild != null) {
            attached = true;
            // E.g. list height 800 and first child height 200 give 600, passed to the animation
            // along with 0.
            int offset = list.getHeight() - firstChild.getHeight();
            list.headerAnimation = new ObjectAnimation(list, offset, 0.0F);
            if (list.animating) {
                list.headerAnimation.setCurrentValue(offset);
            } else {
                list.headerAnimation.setCurrentValue(0f);
            }
            list.headerAnimation.setDuration(300);
            list.headerAnimation.setAnimationListener(new AnimationEndListener(this));
        }
    }
}
