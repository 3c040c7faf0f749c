/*
 * Listens to the guide fade-in started by playGuideAnimation. At start it applies the external app
 * promotion for pages whose canFinishOnGuide returns true. At the end, when PullFromCmChecker
 * reports true, it posts a GuideDelayRunnable after 1300 ms. Otherwise it marks the animation
 * done, calls onGuideFinished for pages returning false, and finishes the host activity.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.jalmebex.appsupport.PullFromCmChecker;
import com.jalmebex.ui.cloudinfo.ExternalAppPromotion;

class GuideFadeListener implements Animation.AnimationListener {

    final BaseIntroPage page;
    final Animation fadeOutAnimation;
    final View guideView;

    GuideFadeListener(BaseIntroPage page, View guideView, Animation fadeOutAnimation) {
        this.page = page;
        this.guideView = guideView;
        this.fadeOutAnimation = fadeOutAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (page.canFinishOnGuide()) {
            ExternalAppPromotion.getInstance().applyPromotion(page.activity);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PullFromCmChecker.isPulledFromCm()) {
            // The Handler binds to the calling thread's looper, and animation callbacks arrive on
            // the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new GuideDelayRunnable(this), 1300);
        } else {
            page.animationDone = true;
            if (!page.canFinishOnGuide()) {
                page.onGuideFinished();
            }

            /// If view not destroy please finish
            if(page.activity!=null){
                page.activity.finish();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
