/*
 * Shows a progress dialog, runs doInBackground on a new thread, then moves back to the UI thread
 * to dismiss the dialog and call onFinished. One run method serves both threads and tells them
 * apart by comparing the current thread with the main looper's thread. start must be called on the
 * UI thread because it shows the dialog. Cancelling only clears running, so the background work
 * stops early only if doInBackground polls isRunning.
 */
package com.jalmebex.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Work done on a background thread behind a progress dialog showing message; onFinished runs on
 * the UI thread after it. With flags bit 1 the dialog can be cancelled, which stops isRunning.
 */
public abstract class ProgressTask implements Runnable, DialogInterface.OnCancelListener {

    protected final Activity activity;
    private final String message;
    private final int flags;
    private ProgressDialog dialog;
    /**
     * Volatile because start and onCancel write it on the UI thread while isRunning reads it on
     * the worker thread.
     */
    private volatile boolean running;

    public ProgressTask(Activity activity, String message, int flags) {
        this.activity = activity;
        this.message = message;
        this.flags = flags;
    }

    protected abstract void doInBackground();

    protected abstract void onFinished();

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        // An indeterminate dialog. Bit 1 of flags makes it cancellable, so flags 3 can be
        // cancelled and flags 2 cannot. This object hears the cancel.
        dialog = ProgressDialog.show(activity, null, message, true, (flags & 1) != 0, this);
        new Thread(this).start();
    }

    @Override
    public void run() {
        // This is the second pass, posted below. running is cleared and the dialog dismissed
        // before onFinished runs.
        if (Thread.currentThread() == activity.getMainLooper().getThread()) {
            running = false;
            dialog.dismiss();
            onFinished();
            return;
        }
        doInBackground();
        // Posts this same object back, so its next run takes the UI-thread branch above.
        activity.runOnUiThread(this);
    }

    @Override
    public void onCancel(DialogInterface d) {
        running = false;
    }
}
