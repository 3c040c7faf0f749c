/*
 * Wires the floating button and the panel of one gallery page, acting as the listener of both.
 * Opening and closing swap the two and lock or unlock the drawer.
 */
package com.jalmebex.ui.backup.recent;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalmebex.PicFolder.R;
import com.jalmebex.d.recent.RecentUtils;
import com.jalmebex.ui.gallery.BaseFragment;
import com.jalmebex.ui.gallery.ScreenInsets;
import com.jalmebex.ui.gallery.UiConstants;

/**
 * The recent photos on a gallery page: the floating button opens the panel over the page (the
 * drawer locked while it is open), the panel's back button closes it again. The button stays away
 * while recent photos are disabled or the user hid it in the settings.
 */
public class RecentEntry implements RecentActionListener, BackListener {
    final ScreenInsets activity;
    final RecentPhotoButton button;
    final RecentPanel panel;

    public RecentEntry(ScreenInsets activity, BaseFragment page) {
        this.activity = activity;
        button = new RecentPhotoButton(page.getView(), this);
        panel = new RecentPanel(activity, page, this);
        // The panel is set up before the button may show, so a tap finds the panel ready.
        panel.setup();
        if (!UiConstants.recentDisabled && !RecentUtils.isHideButtonEnabled(activity)) {
            button.show();
        }
    }

    @Override
    public void onRecentClick() {
        // The button hides and the drawer locks before the panel shows; the enter animation
        // reports to the panel's own listener.
        button.hide();
        RecentUtils.lockDrawer(activity);
        panel.show();
        Animation enter = AnimationUtils.loadAnimation(activity, R.anim.enterholder_fade);
        enter.setAnimationListener(panel.getAnimationListener());
        panel.getRootLayout().startAnimation(enter);
    }

    @Override
    public void onBack() {
        // Reverses onRecentClick: hides the panel, unlocks the drawer, then shows the button.
        panel.hide();
        RecentUtils.unlockDrawer(activity);
        button.show();
    }
}
