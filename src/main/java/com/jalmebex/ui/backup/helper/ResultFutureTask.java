/*
 * FutureTask whose done hook forwards the outcome to the task that owns it.
 */
package com.jalmebex.ui.backup.helper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the task's worker; when it ends without the worker having posted (cancelled before it
 * started), the result (null for a cancel) is delivered here.
 */
class ResultFutureTask extends FutureTask<Object> {
    final CustomAsyncTask owner;

    ResultFutureTask(CustomAsyncTask owner, WorkerCallable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected void done() {
        try {
            // done runs only after completion or cancel, so get() returns at once instead of
            // blocking.
            owner.deliverResult(get());
        } catch (InterruptedException e) {
            // Worker failures are rethrown on the thread that finished the task, with the worker's
            // own exception as the cause.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // For a cancel, done runs on the thread that called cancel.
            owner.deliverResult(null);
        }
    }
}
