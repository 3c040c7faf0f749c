/*
 * Starts the given animation on the fragment's view when run; the view is read at run time, not at
 * construction.
 */
package com.jalmebex.ui.gallery;

import android.view.animation.Animation;

class AnimationStarter implements Runnable {
    final BaseFragment fragment;
    final Animation anim;

    AnimationStarter(BaseFragment fragment, Animation anim) {
        this.fragment = fragment;
        this.anim = anim;
    }

    @Override
    public void run() {
        fragment.view.startAnimation(anim);
    }
}
