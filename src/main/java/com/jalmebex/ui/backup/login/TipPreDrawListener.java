/*
 * A one-shot pre-draw hook that places the tip popup once layout is known; dx is the horizontal
 * offset handed to showAt.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows the tip popup at the anchor view on the next pre-draw pass, then removes itself from the
 * observer showTip registered it on.
 */
class TipPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final UserLoginActivity activity;
    final View anchor;
    final int dx;

    TipPreDrawListener(UserLoginActivity activity, View anchor, int dx) {
        this.activity = activity;
        this.anchor = anchor;
        this.dx = dx;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before showing, so later frames do not show the popup again. Returning true lets
        // the current frame draw.
        activity.passwordErrorTip.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.tipPopup.showAt(anchor, dx);
        return true;
    }
}
