/*
 * Turns MotionEvents into GestureListener calls through the state field: 0 idle, 1 finger down, 2
 * one-finger scroll, 3 double-tap-and-drag zoom, 4 two-finger pinch. onTouchEvent feeds a
 * VelocityTracker, moves between states on ViewConfiguration slops, and keeps copies of the last
 * down and up events to spot a second tap. LongPressRunnable, posted on the handler at each down
 * that is not a second tap, reads state, touching and downPoint. Every event is reported as
 * consumed.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    // A process-wide switch the grid turns on; nothing in the detector reads it.
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    int state;
    boolean touching;
    final GestureListener listener;
    private final float touchSlop;
    private final float scrollSlop;
    private final float doubleTapSlop;
    private final float minSpanSlop;
    private final int maxFlingVelocity;
    private final int minFlingVelocity;
    private final int doubleTapTimeout;
    private final Runnable longPressRunnable;
    private final Handler handler;
    private VelocityTracker velocityTracker;
    /**
     * Cleared when a touch becomes a scroll; it is read at the next down before being reset, so a
     * tap after a scroll cannot start a second tap.
     */
    private boolean mayTap;
    /**
     * Set when a down follows a quick tap; a vertical drag then becomes the one-finger zoom of
     * state 3.
     */
    private boolean doubleTapPending;
    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;
    /**
     * Reference span for scale ratios; it is rebased after each accepted onScale and reset to 0 at
     * pinch end, and ratios are computed only while it is positive.
     */
    private float spanBase;
    private float spanCurrent;
    private float angleBase;
    private float angleCurrent;
    /**
     * Gates onRotate; it turns on after the angle moves more than 3 degrees while the span changes
     * by at most minSpanSlop per move.
     */
    private boolean scaleEngaged;
    private float elasticity;
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    final PointF downPoint;
    private final PointF lastPoint;
    private final PointF focusPoint;
    private final PointF lastFocusPoint;
    boolean longPressPending;

    public TouchGestureDetector(Context context, GestureListener listener, Handler handler) {
        this.state = 0;
        this.downPoint = new PointF();
        this.lastPoint = new PointF();
        this.focusPoint = new PointF();
        this.lastFocusPoint = new PointF();
        this.longPressPending = false;
        this.longPressRunnable = new LongPressRunnable(this);
        this.listener = listener;
        // Without a handler, a new Handler binds to the constructing thread's Looper, which must
        // exist.
        this.handler = handler == null ? new Handler() : handler;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = (float) configuration.getScaledTouchSlop();
        this.scrollSlop = this.touchSlop;
        this.doubleTapSlop = (float) configuration.getScaledDoubleTapSlop();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        this.minSpanSlop = 2.0f * context.getResources().getDisplayMetrics().density;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 strips the pointer index, leaving 0 down, 1 up, 2 move, 3 cancel, and 5
        // and 6 for secondary pointer down and up.
        int action = event.getAction() & 255;
        float x = event.getX();
        float y = event.getY();
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        switch (action) {
            case 0:
                // A still-pending long press means the previous down was less than
                // doubleTapTimeout ago; only then can this down be a second tap.
                boolean hadDown = this.longPressPending;
                if (this.longPressPending) {
                    this.handler.removeCallbacks(this.longPressRunnable);
                    this.longPressPending = false;
                }
                if (hadDown && this.lastDownEvent != null && this.lastUpEvent != null && isDoubleTapEvent(this.lastDownEvent, this.lastUpEvent, event)) {
                    this.doubleTapPending = true;
                } else {
                    // Otherwise LongPressRunnable is queued; when it fires, it clears
                    // longPressPending and calls onLongPress only if the finger is up and state is
                    // still 1.
                    this.handler.postDelayed(this.longPressRunnable, (long) this.doubleTapTimeout);
                    this.longPressPending = true;
                }
                this.touching = true;
                this.mayTap = true;
                this.state = 1;
                this.downPoint.set(x, y);
                if (this.lastDownEvent != null) {
                    this.lastDownEvent.recycle();
                }
                this.lastDownEvent = MotionEvent.obtain(event);
                this.listener.onDown(this.downPoint.x, this.downPoint.y);
                break;
            case 1:
                this.touching = false;
                // state is not reset on lift; the one-finger zoom ends with onPinchEnd at the
                // focus point, and a scroll ends with a fling decision.
                if (this.state == 3) {
                    this.listener.onPinchEnd(this.focusPoint.x, this.focusPoint.y);
                } else if (this.state == 2) {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity; onFling fires
                    // only when the larger axis component beats minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) > ((float) this.minFlingVelocity)) {
                        this.listener.onFling(vx, vy);
                    } else {
                        this.listener.onFlingCancel();
                    }
                } else if (this.doubleTapPending) {
                    this.listener.onSingleTap(this.downPoint.x, this.downPoint.y);
                }
                if (this.lastUpEvent != null) {
                    this.lastUpEvent.recycle();
                }
                this.lastUpEvent = MotionEvent.obtain(event);
                // falls through to the shared cleanup
            case 3:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                if (action == 3) {
                    this.state = 0;
                }
                this.touching = false;
                this.doubleTapPending = false;
                this.scaleEngaged = false;
                break;
            case 2:
                if (this.state == 4) {
                    float lastFirstX = this.firstX;
                    float lastFirstY = this.firstY;
                    float lastSecondX = this.secondX;
                    float lastSecondY = this.secondY;
                    if (event.getPointerCount() > 1) {
                        updatePointers(event);
                    }
                    // Parallel motion of both fingers pans by the focus point's movement and drops
                    // any rotation engagement.
                    if (isDiverging(lastFirstX, lastFirstY, lastSecondX, lastSecondY)) {
                        this.listener.onScroll(this.focusPoint.x - this.lastFocusPoint.x, this.focusPoint.y - this.lastFocusPoint.y);
                        this.scaleEngaged = false;
                    } else {
                        float scaleDelta = Math.abs(this.spanCurrent - this.spanBase);
                        // onScale gets the ratio to spanBase, e.g. base 200 and current 250 give
                        // 1.25; accepting rebases, so the next ratio is incremental.
                        if (this.spanBase > 0.0f && this.spanBase != this.spanCurrent && this.listener.onScale(this.spanCurrent / this.spanBase, this.focusPoint.x, this.focusPoint.y)) {
                            this.spanBase = this.spanCurrent;
                        }
                        if (!this.scaleEngaged) {
                            // A span change over minSpanSlop keeps moving angleBase along, so
                            // rotation stays off while the fingers spread; a turn over 3 degrees
                            // at a steady span engages it.
                            if (scaleDelta > this.minSpanSlop) {
                                this.angleBase = this.angleCurrent;
                            } else if (Math.abs(angleDelta(this.angleBase, this.angleCurrent)) > 3.0f) {
                                this.scaleEngaged = true;
                                this.angleBase = this.angleCurrent;
                            }
                        }
                        if (this.scaleEngaged && this.angleBase != this.angleCurrent && this.listener.onRotate(angleDelta(this.angleBase, this.angleCurrent), this.focusPoint.x, this.focusPoint.y)) {
                            this.angleBase = this.angleCurrent;
                        }
                    }
                    this.lastFocusPoint.set(this.focusPoint.x, this.focusPoint.y);
                    break;
                } else if (this.state == 3) {
                    float scale = computeScaleFactor(y);
                    if (this.listener.onScale(scale, this.focusPoint.x, this.focusPoint.y)) {
                        this.spanBase = this.spanCurrent;
                        break;
                    }
                } else if (this.state == 2) {
                    this.listener.onScroll(x - this.lastPoint.x, y - this.lastPoint.y);
                    this.lastPoint.set(x, y);
                    break;
                } else if (this.state == 1) {
                    float dx = x - this.downPoint.x;
                    float dy = y - this.downPoint.y;
                    if (this.doubleTapPending) {
                        this.focusPoint.set(this.downPoint);
                        computeScaleFactor(y);
                        // Only vertical travel past touchSlop starts the zoom; horizontal motion
                        // is ignored while a second tap is pending.
                        if (Math.abs(dy) > this.touchSlop) {
                            this.state = 3;
                            this.spanBase = this.spanCurrent;
                            // elasticity = sqrt((|downY| + touchSlop) / (2 * touchSlop)); e.g.
                            // downY 24 and slop 8 give sqrt(2), about 1.41, so touches lower in
                            // the view zoom faster.
                            this.elasticity = (float) Math.sqrt((((float) Math.abs(this.downPoint.y)) + this.touchSlop) / (this.touchSlop * 2.0f));
                            break;
                        }
                    } else if (Math.max(Math.abs(dx), Math.abs(dy)) > this.scrollSlop) {
                        this.state = 2;
                        this.mayTap = false;
                        this.lastPoint.set(x, y);
                        break;
                    }
                }
                break;
            case 5:
                if (event.getPointerCount() > 1) {
                    updatePointers(event);
                }
                // A second pointer starts a pinch only when the fingers are farther apart than
                // touchSlop; either way the double-tap zoom is abandoned.
                if (this.spanCurrent > this.touchSlop) {
                    this.state = 4;
                    this.lastFocusPoint.set(this.focusPoint.x, this.focusPoint.y);
                    this.spanBase = this.spanCurrent;
                    this.angleBase = this.angleCurrent;
                }
                this.doubleTapPending = false;
                break;
            case 6:
                // Lifting one of two fingers ends the pinch and returns to idle; in other states
                // the secondary lift is ignored.
                if (this.state == 4) {
                    this.listener.onPinchEnd(this.focusPoint.x, this.focusPoint.y);
                    this.state = 0;
                    this.spanBase = 0.0f;
                    this.scaleEngaged = false;
                    break;
                }
                break;
        }
        return true;
    }

    private boolean isDoubleTapEvent(MotionEvent down1, MotionEvent up1, MotionEvent down2) {
        // A second tap needs the previous gesture to have stayed tappable, a gap from the last up
        // within doubleTapTimeout, and both downs closer than doubleTapSlop.
        return this.mayTap && down2.getEventTime() - up1.getEventTime() <= ((long) this.doubleTapTimeout) && distance(down1.getX(), down1.getY(), down2.getX(), down2.getY()) < this.doubleTapSlop;
    }

    // True when both pointers moved in the same direction on both axes
    private boolean isDiverging(float lastFirstX, float lastFirstY, float lastSecondX, float lastSecondY) {
        // A positive product means both pointers moved with the same sign on that axis; no
        // movement on an axis gives 0 and fails the test.
        float dx1 = this.firstX - lastFirstX;
        float dy1 = this.firstY - lastFirstY;
        return dx1 * (this.secondX - lastSecondX) > 0.0f && dy1 * (this.secondY - lastSecondY) > 0.0f;
    }

    /**
     * Sets spanCurrent to touchSlop plus |dy| and returns a scale relative to spanBase, amplified
     * by elasticity, or 1 with no base or no travel; e.g. elasticity 1.41, base 32 and span 48
     * give 1.71, and span 16 gives about 0.59.
     */
    private float computeScaleFactor(float dy) {
        this.spanCurrent = this.touchSlop + ((float) Math.abs(dy));
        float scale = 1.0f;
        if (this.spanCurrent > this.touchSlop && this.spanBase > 0.0f) {
            boolean up = this.spanCurrent >= this.spanBase;
            float percent = this.elasticity * Math.abs(1.0f - (this.spanCurrent / this.spanBase));
            scale = up ? 1.0f + percent : 1.0f / (1.0f + percent);
        }
        return scale;
    }

    /**
     * Wraps a difference of atan2 angles into [-180, 180]; e.g. 170 to -170 is -340, returned as
     * 20.
     */
    private static float angleDelta(float from, float to) {
        float delta = to - from;
        if (delta > 180.0f) {
            delta -= 360.0f;
        } else if (delta < -180.0f) {
            delta += 360.0f;
        }
        return delta;
    }

    private void updatePointers(MotionEvent event) {
        this.firstX = event.getX(0);
        this.firstY = event.getY(0);
        this.secondX = event.getX(1);
        this.secondY = event.getY(1);
        this.focusPoint.set((this.firstX + this.secondX) / 2.0f, (this.firstY + this.secondY) / 2.0f);
        this.spanCurrent = distance(this.firstX, this.firstY, this.secondX, this.secondY);
        this.angleCurrent = angleBetween(this.firstX, this.firstY, this.secondX, this.secondY);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot((double) (x2 - x1), (double) (y2 - y1));
    }

    public static float angleBetween(float x1, float y1, float x2, float y2) {
        // Direction from point one to point two in degrees, between -180 and 180.
        return (float) Math.toDegrees(Math.atan2((double) (y2 - y1), (double) (x2 - x1)));
    }
}
