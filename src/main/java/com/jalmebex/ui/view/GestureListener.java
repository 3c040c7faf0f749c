/*
 * Callbacks that a gesture detector sends to its client; onRotate and onScale return whether the
 * change was applied, and TouchGestureDetector then rebases its reference angle or span.
 */
package com.jalmebex.ui.view;

public interface GestureListener {
    void onDown(float f, float f2);

    void onFling(float f, float f2);

    void onFlingCancel();

    void onLongPress(float f, float f2);

    void onPinchEnd(float f, float f2);

    boolean onRotate(float f, float f2, float f3);

    boolean onScale(float f, float f2, float f3);

    void onScroll(float f, float f2);

    void onSingleTap(float f, float f2);
}
