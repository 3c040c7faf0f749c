/*
 * Wraps one delivery of an Event to a BaseActivity as a Runnable, so the delivery can be posted or
 * queued.
 */
package com.jalmebex.ui.backup.base;

import events.core.api.Event;

class ActivityEventRunnable implements Runnable {
    final BaseActivity activity;
    final Event event;

    ActivityEventRunnable(BaseActivity activity, Event event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.onEvent(event);
    }
}
