/*
 * Full-screen long toast that shows an inflated tip layout and, on API 11 and up, animates it
 * while visible. show() attaches the view and starts a ValueAnimator that feeds
 * TipAnimatorUpdateListener a target Y, while TipAnimatorListener cancels the animator when a run
 * ends. cancel() stops the animator before hiding the toast.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.jalmebex.PicFolder.R;

/**
 * 全屏 Google Play 提示 toast,带平移动画
 */
public class GooglePlayTipToast extends Toast {

    final ViewGroup translationLayout;

    private final Context context;

    private final View view;

    Interpolator interpolator;

    ValueAnimator animator;

    public GooglePlayTipToast(Context context) {
        super(context);
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(
                R.layout.google_play_tip_toast_layout, null);
        translationLayout = (ViewGroup) view
                .findViewById(R.id.translation_layout);

        interpolator = new AccelerateDecelerateInterpolator();
        setGravity(Gravity.FILL, 0, 0);
        setDuration(Toast.LENGTH_LONG);
    }

    public void applyView() {
        super.setView(view);
    }

    @Override
    public void show() {
        applyView();
        super.show();
        if (Build.VERSION.SDK_INT >= 11) {
            startAnimation();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
        // Cleared only after cancel(), because cancelling a running animator fires onAnimationEnd,
        // where TipAnimatorListener reads this field.
        animator = null;
        super.cancel();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startAnimation() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The two quarter terms use the same integer and cancel out, so this is half the display
        // height: 1920 gives 960 + 480 - 480 = 960.
        final int endY = wm.getDefaultDisplay().getHeight() / 2
                + wm.getDefaultDisplay().getHeight() / 4
                - wm.getDefaultDisplay().getHeight() / 4;

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // Reassigned only after cancelling, so the old listener's end callback still finds the old
        // animator here.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new TipAnimatorUpdateListener(this, endY));
        animator.addListener(new TipAnimatorListener(this));
        animator.setDuration(1500);
        // One repeat means two 1500 ms passes from 0 to 1, about 3 seconds in total.
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

}
