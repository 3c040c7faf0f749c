/*
 * Draws two-circle touch feedback on a host view: a circle centred in the view, whose alpha rises
 * through fadeIn, and a ripple circle that grows from the touch point toward the centre through
 * startExpand and then fades. handleTouch turns motion events into these animations. setSize must
 * run before touches, because it fixes radii and bounds. The listener classes write animated
 * values into the package-private fields and ask the redrawer for a frame; drawRipple paints both
 * circles on a Canvas the host supplies. A static flag lets only one ripple track a touch at a
 * time.
 */
package com.jalmebex.ui.backup.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

public class TouchRipple {
    public float radius;
    com.nineoldandroids.animation.ValueAnimator radiusAnim;
    float touchX;
    com.nineoldandroids.animation.ValueAnimator centerXAnim;
    float touchY;
    com.nineoldandroids.animation.ValueAnimator centerYAnim;
    private float baseRadius;
    Paint innerPaint;
    Paint ripplePaint;
    /**
     * The inner pair, 255 to 0, is animated by fadeOut onto ripplePaint, and alphaStartInner is
     * also the ripple's alpha when it starts expanding. The outer pair, 70 to 255, is animated by
     * fadeIn onto innerPaint.
     */
    private int alphaStartInner = 255;
    private int alphaEndInner = 0;
    private int alphaStartOuter = 70;
    private int alphaEndOuter = 255;
    private int innerColor = 0xffe9edf2;
    private int outerColor = 0xffd9e0e7;
    /**
     * Chooses the radius formula in setSize.
     */
    private boolean clickable = true;
    boolean tapPending = false;
    private boolean touchHandled = false;
    /**
     * Durations in milliseconds. holdDuration is the expansion time when the centred fade ends
     * during a hold. collapseDuration is the ripple fade used when release finds no animation
     * running. fadeDuration is scaled by the unfinished radius fraction when release comes
     * mid-animation. tapDelay is both that quick fade's length and the handler message delay.
     */
    long holdDuration = 1200;
    private long collapseDuration = 500;
    private long fadeDuration = 250;
    long tapDelay = 150;
    boolean skipDelay = false;
    /**
     * It is initialised true and nothing changes it, so onRelease's mid-animation branch always
     * restarts the expansion.
     */
    private boolean alwaysAnimate = true;
    /**
     * Empty until setSize. RectF.contains returns false for an empty rect, so any ACTION_MOVE
     * before setSize ends the touch.
     */
    private RectF bounds = new RectF();
    com.nineoldandroids.animation.ValueAnimator fadeInAnim;
    com.nineoldandroids.animation.ValueAnimator fadeOutAnim;
    float rippleRadius;
    ThrottledRunner redrawer;
    /**
     * Cleared on ACTION_DOWN and set by the first UP, CANCEL or move out of bounds, so onRelease
     * runs at most once per gesture.
     */
    boolean released;
    /**
     * Lives on the main looper and receives message 0 from RippleFadeOutListener after an
     * ACTION_UP release.
     */
    Handler handler = new RippleClickHandler(this, Looper.getMainLooper());
    View view = null;
    // Shared by all ripples; cleared while one of them is tracking a touch.
    static boolean sTouchLocked = true;

    public TouchRipple(View view, boolean clickable) {
        this.view = view;
        this.clickable = clickable;
        initPaints();
    }

    public void setAlphaRanges(int alphaStartInner, int alphaEndInner, int alphaStartOuter, int alphaEndOuter) {
        this.alphaStartInner = alphaStartInner;
        this.alphaEndInner = alphaEndInner;
        this.alphaStartOuter = alphaStartOuter;
        this.alphaEndOuter = alphaEndOuter;
    }

    public void setColors(int innerColor, int outerColor) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        // Paint.setColor also replaces the paint's current alpha with the colour's own top byte.
        if (innerPaint != null)
            innerPaint.setColor(this.innerColor);
        if (ripplePaint != null)
            ripplePaint.setColor(this.outerColor);
    }

    /**
     * setAlpha(0) comes after setColor, because setColor would otherwise restore full alpha. Both
     * paints start invisible, so drawRipple paints nothing until an animation raises their alpha.
     */
    private void initPaints() {
        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        innerPaint.setAntiAlias(true);
        innerPaint.setAlpha(0);

        ripplePaint = new Paint();
        ripplePaint.setColor(outerColor);
        ripplePaint.setAntiAlias(true);
        ripplePaint.setAlpha(0);

        redrawer = new RippleRedrawer(this);
    }

    /**
     * Height comes first. For a clickable ripple on 100 by 300, the radius is min/2.2, about
     * 45.45; for a non-clickable one it is max/2, giving 150. The centred circle's radius and the
     * expansion target baseRadius get the same value.
     */
    public void setSize(float height, float width) {
        this.height = height;
        this.width = width;
        this.baseRadius = clickable
                ? (Math.min(this.height, this.width) / 2.2f) :
                (Math.max(this.height, this.width) / 2.0f);
        this.radius = clickable
                ? (Math.min(this.height, this.width) / 2.2f) :
                (Math.max(this.height, this.width) / 2.0f);

        onRadiusChanged(this.radius);
        bounds.set(0, 0, this.width, this.height);
        view.invalidate();
    }

    /**
     * Empty hook for subclasses, called with the new radius each time setSize runs.
     */
    protected void onRadiusChanged(float radius2) {
    }

    public void skipNextDelay() {
        skipDelay = true;
    }

    /**
     * Builds and starts the animation stored in fadeInAnim. It moves alpha from alphaStartInner to
     * alphaEndInner onto ripplePaint after startDelay; the flag tells RippleFadeOutListener
     * whether the release came from ACTION_UP.
     */
    private void fadeOut(long duration, long startDelay, boolean fadeIn) {
        fadeInAnim = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{alphaStartInner, alphaEndInner}).setDuration(duration);
        fadeInAnim.setInterpolator(new LinearInterpolator());
        fadeInAnim.setStartDelay(startDelay);
        fadeInAnim.addUpdateListener(new RippleInnerAlphaListener(this));
        fadeInAnim.addListener(new RippleFadeOutListener(this, fadeIn));
        fadeInAnim.start();
    }

    Runnable longPressRunnable = new RipplePressRunnable(this);

    public void handleTouch(MotionEvent event) {
        // Handles events only when no ripple holds the shared flag, or when this ripple took the
        // DOWN itself, so other ripples ignore a gesture already in progress.
        if (sTouchLocked || touchHandled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchHandled = true;
                    sTouchLocked = false;
                    resetState();
                    touchX = event.getX();
                    touchY = event.getY();
                    if (tapPending) cancelLongPress();
                    tapPending = true;
                    // Posts longPressRunnable after the system tap timeout; tapPending marks it as
                    // possibly still queued.
                    view.postDelayed(longPressRunnable, ViewConfiguration.getTapTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    if (!released) {
                        // On UP while tapPending is set, the queued runnable is removed and run at
                        // once, so its effect always happens before onRelease.
                        if (tapPending) {
                            cancelLongPress();
                            longPressRunnable.run();
                        }
                        released = true;
                        onRelease(true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (tapPending) cancelLongPress();
                    if (!released) {
                        released = true;
                        onRelease(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving outside bounds ends the gesture as a non-UP release, just like
                    // ACTION_CANCEL.
                    if (!released && !bounds.contains(event.getX(), event.getY())) {
                        cancelLongPress();
                        released = true;
                        onRelease(false);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void cancelLongPress() {
        view.removeCallbacks(longPressRunnable);
    }

    private void resetState() {
        released = false;
        rippleRadius = 0;
        if (innerPaint != null)
            innerPaint.setAlpha(0);
        if (ripplePaint != null)
            ripplePaint.setAlpha(0);
    }

    /**
     * Stores its animation in fadeOutAnim, moving innerPaint's alpha from alphaStartOuter to
     * alphaEndOuter. When it ends while the touch is held, RippleResetListener starts the
     * expansion.
     */
    void fadeIn(long duration) {
        fadeOutAnim = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{alphaStartOuter, alphaEndOuter}).setDuration(duration);
        fadeOutAnim.setInterpolator(new LinearInterpolator());
        fadeOutAnim.addUpdateListener(new RippleOuterAlphaListener(this));
        fadeOutAnim.addListener(new RippleResetListener(this));
        fadeOutAnim.start();
    }

    private void onRelease(boolean fromUp) {
        float leftOver = 1;
        boolean expanding = true;
        touchHandled = false;
        // Only a CANCEL or move-out restores the shared flag here; after an UP it is left as it is
        // in this method.
        if (!fromUp) sTouchLocked = true;
        // Taken when the expansion or the centred-circle fade is still running at release.
        if ((centerXAnim != null && centerXAnim.isRunning())
                || (fadeOutAnim != null && fadeOutAnim.isRunning())) {
            if (centerXAnim == null || !centerXAnim.isRunning()) expanding = false;
            if (fadeInAnim != null) fadeInAnim.cancel();
            if (fadeOutAnim != null) fadeOutAnim.cancel();
            if (centerXAnim != null) centerXAnim.cancel();
            if (centerYAnim != null) centerYAnim.cancel();
            if (radiusAnim != null) {
                if (radiusAnim.isRunning()) {
                    // Example: with fraction 0.6, leftOver is 0.4, so against fadeDuration 250 the
                    // expansion finishes in 100 ms, and the ripple fade (tapDelay, 150 ms) starts
                    // after a 100 ms delay.
                    leftOver = 1 - radiusAnim.getAnimatedFraction();
                }
                radiusAnim.cancel();
            }
            if (ripplePaint != null)
                ripplePaint.setAlpha(alphaStartInner);
            if (fromUp || expanding || alwaysAnimate) {
                startExpand((long) (fadeDuration * leftOver));
            }
            fadeOut(tapDelay, (long) (fadeDuration * leftOver), fromUp);
        } else {
            if (fadeInAnim != null)
                fadeInAnim.cancel();
            if (fadeOutAnim != null)
                fadeOutAnim.cancel();
            if (innerPaint != null) {
                innerPaint.setAlpha(0);
                redrawer.runThrottled(false);
            }
            fadeOut(collapseDuration, 0, fromUp);
        }
    }

    /**
     * Moves the ripple centre linearly from the touch point to the view centre, and its radius
     * from the current rippleRadius to baseRadius, with all three animations sharing one duration.
     */
    void startExpand(long duration) {
        ripplePaint.setAlpha(alphaStartInner);
        centerXAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(touchX, width / 2.0f).setDuration(duration);
        centerXAnim.setInterpolator(new LinearInterpolator());
        centerXAnim.addUpdateListener(new RippleCenterXListener(this));
        centerXAnim.start();

        centerYAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(touchY, height / 2.0f).setDuration(duration);
        centerYAnim.setInterpolator(new LinearInterpolator());
        centerYAnim.addUpdateListener(new RippleCenterYListener(this));
        centerYAnim.start();
        radiusAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(rippleRadius, baseRadius).setDuration(duration);
        radiusAnim.setInterpolator(new LinearInterpolator());
        radiusAnim.addUpdateListener(new RippleRadiusListener(this));
        radiusAnim.start();
    }

    View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private float width;
    private float height;

    /**
     * A circle is drawn only while its paint's alpha is nonzero. The centred circle uses radius
     * from setSize; the ripple uses the animated touchX, touchY and rippleRadius.
     */
    public void drawRipple(Canvas canvas) {
        if (innerPaint != null && innerPaint.getAlpha() != 0) {
            canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, this.radius, innerPaint);
        }

        if (ripplePaint != null && ripplePaint.getAlpha() != 0) {
            canvas.drawCircle(this.touchX, this.touchY, rippleRadius, ripplePaint);
        }
    }
}
