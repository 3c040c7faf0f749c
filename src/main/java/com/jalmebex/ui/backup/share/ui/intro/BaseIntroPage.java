/*
 * Base class for the share intro pages hosted by ShareIntroActivity. onCreate clears the paused
 * flag and calls the subclass initView, which sets the layout. onPause sets paused, and callbacks
 * check that flag before touching the UI. playGuideAnimation fades the guide icon and text in and
 * later out. GuideFadeListener and GuideHideListener then set animationDone and consult the
 * canFinishOnGuide and onGuideFinished hooks.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;

public abstract class BaseIntroPage {

    protected ShareIntroActivity activity = null;
    protected String source;
    protected boolean paused = false;
    /**
     * Set only by the guide animation listeners; CloudIntroPage.updateGuide will not proceed until
     * it is true.
     */
    protected boolean animationDone = false;

    public BaseIntroPage(ShareIntroActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    public void onCreate(Bundle savedInstanceState) {
        paused = false;
        initView();
    }

    public void onBackPressed() {
    }

    public void onPause() {
        paused = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected abstract void initView();

    /**
     * Looks up views in the activity's content view, so it must be called after initView has set
     * the layout.
     */
    protected View findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * Subclasses that return false get onGuideFinished called after the guide ends and skip the
     * promotion at fade-in start.
     */
    protected boolean canFinishOnGuide() {
        return true;
    }

    protected void onGuideFinished() {
    }

    protected void playGuideAnimation() {
        final View guideRoot = findView(R.id.share_guide_guide);
        final View icon = findView(R.id.share_guide_icon);
        final View text = findView(R.id.share_guide_text_layout);
        guideRoot.setVisibility(View.VISIBLE);

        Animation alphaIn = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
        alphaIn.setDuration(1000);
        Animation alphaOut = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
        alphaOut.setDuration(700);
        // The fade-out listener hides the guide root at the end and marks the animation done.
        alphaOut.setAnimationListener(new GuideHideListener(this, guideRoot));

        // The fade-in listener receives both the guide root and alphaOut.
        alphaIn.setAnimationListener(new GuideFadeListener(this, guideRoot, alphaOut));
        icon.startAnimation(alphaIn);
        text.startAnimation(alphaIn);
    }

}
