package com.jalmebex.ui.view;

// Runs once the double-tap timeout has passed after a touch down
class LongPressRunnable implements Runnable {
    final TouchGestureDetector detector;

    LongPressRunnable(TouchGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        // Cleared first so the next down sees no recent tap. The callback needs the finger up and
        // the touch still in state 1.
        this.detector.longPressPending = false;
        if (!this.detector.touching && this.detector.state == 1) {
            this.detector.listener.onLongPress(this.detector.downPoint.x, this.detector.downPoint.y);
        }
    }
}
