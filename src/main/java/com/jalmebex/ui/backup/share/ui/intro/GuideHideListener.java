/*
 * Listens to the guide fade-out. When it ends, it hides the guide root as INVISIBLE, which keeps
 * its layout space. It also sets animationDone and, for pages whose canFinishOnGuide is false,
 * calls onGuideFinished; in CloudIntroPage that retries updateGuide.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.view.View;
import android.view.animation.Animation;

class GuideHideListener implements Animation.AnimationListener {

    final BaseIntroPage page;
    final View guideView;

    GuideHideListener(BaseIntroPage page, View guideView) {
        this.page = page;
        this.guideView = guideView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        guideView.setVisibility(View.INVISIBLE);
        page.animationDone = true;
        if (!page.canFinishOnGuide()) {
            page.onGuideFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
