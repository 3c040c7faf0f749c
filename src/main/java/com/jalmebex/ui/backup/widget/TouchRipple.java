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

/**
 * Draws touch feedback as two circles. The inner one is centered and uses innerPaint. The ripple
 * one is drawn at (touchX, touchY) with ripplePaint, and startExpand moves that point toward the
 * center while growing rippleRadius.
 */
public class TouchRipple {
    public float radius;
    com.d.a.af radiusAnim;
    float touchX;
    com.d.a.af centerXAnim;
    float touchY;
    com.d.a.af centerYAnim;
    private float baseRadius;
    Paint innerPaint;
    Paint ripplePaint;
    private int alphaStartInner = 255;
    private int alphaEndInner = 0;
    private int alphaStartOuter = 70;
    private int alphaEndOuter = 255;
    private int innerColor = 0xffe9edf2;
    private int outerColor = 0xffd9e0e7;
    private boolean clickable = true;
    boolean tapPending = false;
    private boolean touchHandled = false;
    long holdDuration = 1200;
    private long collapseDuration = 500;
    private long fadeDuration = 250;
    long tapDelay = 150;
    boolean skipDelay = false;
    private boolean alwaysAnimate = true;
    private RectF bounds = new RectF();
    com.d.a.af fadeInAnim;
    com.d.a.af fadeOutAnim;
    float rippleRadius;
    Redrawer redrawer;
    boolean released;
    /**
     * Bound to the main looper. RippleFadeOutListener posts message 0 here, delayed by tapDelay,
     * once a release started by ACTION_UP has faded out.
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
        if (innerPaint != null)
            innerPaint.setColor(this.innerColor);
        if (ripplePaint != null)
            ripplePaint.setColor(this.outerColor);
    }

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
     * The target radius depends on clickable. For 220 by 110, a clickable ripple gets min/2.2 =
     * 50, and a non-clickable one gets max/2.0 = 110. baseRadius is the size startExpand grows the
     * ripple to.
     */
    public void setSize(float width, float height) {
        this.height = width;
        this.width = height;
        this.baseRadius = clickable
                ? (Math.min(this.height, this.width) / 2.2f) :
                (Math.max(this.height, this.width) / 2.0f);
        this.radius = clickable
                ? (Math.min(this.height, this.width) / 2.2f) :
                (Math.max(this.height, this.width) / 2.0f);

        onRadiusChanged(this.radius);
        // ACTION_MOVE tests against these bounds, so they must be refreshed whenever the size
        // changes.
        bounds.set(0, 0, this.width, this.height);
        view.invalidate();
    }

    protected void onRadiusChanged(float radius2) {
    }

    public void skipNextDelay() {
        skipDelay = true;
    }

    /**
     * Animates the ripple paint alpha from alphaStartInner to alphaEndInner after startDelay. The
     * fadeIn flag is passed to RippleFadeOutListener, which only schedules message 0 when the flag
     * is set.
     */
    private void fadeOut(long duration, long startDelay, boolean fadeIn) {
        fadeInAnim = com.d.a.af.b(new int[]{alphaStartInner, alphaEndInner}).b(duration);
        fadeInAnim.a(new LinearInterpolator());
        fadeInAnim.d(startDelay);
        fadeInAnim.a(new RippleInnerAlphaListener(this));
        fadeInAnim.a(new RippleFadeOutListener(this, fadeIn));
        fadeInAnim.a();
    }

    /**
     * Posted after the tap timeout on ACTION_DOWN. An ACTION_UP that arrives first runs it
     * directly, so a quick tap still gets the press effect.
     */
    Runnable longPressRunnable = new RipplePressRunnable(this);

    /**
     * Acts only while the shared sTouchLocked flag is set or this ripple already owns the gesture.
     * ACTION_DOWN takes ownership by clearing the shared flag, which makes other ripples ignore
     * touches.
     */
    public void handleTouch(MotionEvent event) {
        if (sTouchLocked || touchHandled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchHandled = true;
                    sTouchLocked = false;
                    resetState();
                    touchX = event.getX();
                    touchY = event.getY();
                    // Drops a press runnable left over from an earlier down, so it cannot fire in
                    // addition to the one posted below.
                    if (tapPending) cancelLongPress();
                    tapPending = true;
                    view.postDelayed(longPressRunnable, ViewConfiguration.getTapTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    // The released flag makes onRelease run once per gesture. Up, cancel and
                    // moving out of bounds all set it.
                    if (!released) {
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
                    // A finger that leaves the bounds ends the gesture the same way a cancel does,
                    // without the up-only follow-up message.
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

    /**
     * Zeroes both alphas so drawRipple draws nothing until a new animation raises them.
     */
    private void resetState() {
        released = false;
        rippleRadius = 0;
        if (innerPaint != null)
            innerPaint.setAlpha(0);
        if (ripplePaint != null)
            ripplePaint.setAlpha(0);
    }

    /**
     * Animates innerPaint alpha from alphaStartOuter to alphaEndOuter. RippleResetListener then
     * starts the slow holdDuration expand if the finger is still down.
     */
    void fadeIn(long duration) {
        fadeOutAnim = com.d.a.af.b(new int[]{alphaStartOuter, alphaEndOuter}).b(duration);
        fadeOutAnim.a(new LinearInterpolator());
        fadeOutAnim.a(new RippleOuterAlphaListener(this));
        fadeOutAnim.a(new RippleResetListener(this));
        fadeOutAnim.a();
    }

    /**
     * Stops any press animation that is running and finishes it quickly. If none is running, only
     * the fade is started, over collapseDuration.
     */
    private void onRelease(boolean fromUp) {
        float leftOver = 1;
        boolean expanding = true;
        touchHandled = false;
        // Only a non-up release sets the shared flag again. After an ACTION_UP it stays cleared
        // here.
        if (!fromUp) sTouchLocked = true;
        if ((centerXAnim != null && centerXAnim.i())
                || (fadeOutAnim != null && fadeOutAnim.i())) {
            // Expanding is false when only the outer-alpha animation was running, meaning the
            // ripple had not started moving yet.
            if (centerXAnim == null || !centerXAnim.i()) expanding = false;
            if (fadeInAnim != null) fadeInAnim.b();
            if (fadeOutAnim != null) fadeOutAnim.b();
            if (centerXAnim != null) centerXAnim.b();
            if (centerYAnim != null) centerYAnim.b();
            if (radiusAnim != null) {
                if (radiusAnim.i()) {
                    // Scales the remaining time. With fadeDuration 250 and leftOver 0.4, the
                    // expand takes 100 ms and the fade waits 100 ms.
                    leftOver = 1 - radiusAnim.j();
                }
                radiusAnim.b();
            }
            if (ripplePaint != null)
                ripplePaint.setAlpha(alphaStartInner);
            if (fromUp || expanding || alwaysAnimate) {
                startExpand((long) (fadeDuration * leftOver));
            }
            // The fade lasts tapDelay (150 ms) and is delayed until the shortened expand is over.
            fadeOut(tapDelay, (long) (fadeDuration * leftOver), fromUp);
        } else {
            if (fadeInAnim != null)
                fadeInAnim.b();
            if (fadeOutAnim != null)
                fadeOutAnim.b();
            if (innerPaint != null) {
                innerPaint.setAlpha(0);
                redrawer.runThrottled(false);
            }
            fadeOut(collapseDuration, 0, fromUp);
        }
    }

    /**
     * Center X, center Y and radius share one duration and interpolator, so the ripple reaches the
     * view center and baseRadius together.
     */
    void startExpand(long duration) {
        ripplePaint.setAlpha(alphaStartInner);
        centerXAnim = com.d.a.af.b(touchX, width / 2.0f).b(duration);
        centerXAnim.a(new LinearInterpolator());
        centerXAnim.a(new RippleCenterXListener(this));
        centerXAnim.a();

        centerYAnim = com.d.a.af.b(touchY, height / 2.0f).b(duration);
        centerYAnim.a(new LinearInterpolator());
        centerYAnim.a(new RippleCenterYListener(this));
        centerYAnim.a();
        radiusAnim = com.d.a.af.b(rippleRadius, baseRadius).b(duration);
        radiusAnim.a(new LinearInterpolator());
        radiusAnim.a(new RippleRadiusListener(this));
        radiusAnim.a();
    }

    View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private float width;
    private float height;

    /**
     * Circles whose alpha is 0 are skipped, so an idle ripple costs no drawing.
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
