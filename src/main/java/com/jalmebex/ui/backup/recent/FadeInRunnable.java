/*
 * Starts the enterholder_fade animation on a RecentPhotoButton's layout, loading it with the
 * parent view's context and attaching an AppViewHolder, built around this runnable, as the
 * animation listener.
 */
package com.jalmebex.ui.backup.recent;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalmebex.PicFolder.R;

class FadeInRunnable implements Runnable {
    final RecentPhotoButton host;

    FadeInRunnable(RecentPhotoButton host) {
        this.host = host;
    }

    @Override
    public void run() {
        Animation fadeInAnim = AnimationUtils.loadAnimation(
                host.parentView.getContext(), R.anim.enterholder_fade);
        fadeInAnim.setAnimationListener(new AppViewHolder(this));
        host.layout.startAnimation(fadeInAnim);
    }
}
