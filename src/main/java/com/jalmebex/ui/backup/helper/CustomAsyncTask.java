/*
 * Runs doInBackground on a pool thread and delivers the result on the main thread, either to
 * onPostExecute or to the cancel callbacks. execute submits the task's FutureTask, which wraps a
 * TaskCallable. The callable calls doInBackground, then postResult sends a TaskMessage to the
 * main-looper TaskHandler, which calls finish. Each instance runs only once, moving from PENDING
 * to RUNNING to FINISHED.
 */
package com.jalmebex.ui.backup.helper;

import android.os.Build;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CustomAsyncTask<Params, Progress, Result> {

    private static final ThreadFactory threadFactory = new AsyncThreadFactory();

    /**
     * Capacity 10. Once the queue is full, the pool below adds threads up to 128. Beyond that, the
     * oldest queued task is discarded without notice.
     */
    private static final BlockingQueue workQueue = new LinkedBlockingQueue(10);

    public static final Executor threadPoolExecutor;
    public static final Executor serialExecutor;
    public static final Executor fixedExecutor = Executors.newFixedThreadPool(2, threadFactory);

    private static final TaskHandler mainHandler = new TaskHandler(Looper.getMainLooper());

    private volatile AsyncStatus status;
    private final AtomicBoolean cancelRequested;
    final AtomicBoolean invoked;
    private final WorkerCallable worker;
    private final FutureTask future;

    static {
        // Five core threads; extra threads that sit idle expire after one second.
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        threadPoolExecutor = tpe;

        // On API 11 and later, tasks run one at a time through SerialExecutor, which sits on top
        // of the thread pool.
        serialExecutor = (Build.VERSION.SDK_INT >= 11) ? new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);
    }

    /**
     * The default executor for execute, so tasks submitted through execute run serially.
     */
    private static volatile Executor activeExecutor = serialExecutor;

    /**
     * Posts only when the callable never started. A task whose callable already ran does not post
     * a second time here.
     */
    void deliverResult(Object result) {
        if (!invoked.get()) postResult(result);
    }

    final Object postResult(Object result) {
        // Code 1 makes TaskHandler call finish with this result on the main thread.
        Message msg = mainHandler.obtainMessage(1, new TaskMessage(this, result));
        msg.sendToTarget();
        return result;
    }

    public CustomAsyncTask() {
        this.status = AsyncStatus.PENDING;

        this.cancelRequested = new AtomicBoolean();
        this.invoked = new AtomicBoolean();

        this.worker = new TaskCallable(this);
        this.future = new ResultFutureTask(this, this.worker);
    }

    public final AsyncStatus getStatus() {
        return this.status;
    }

    protected abstract Result doInBackground(Params... paramArrayOfBackground);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Object... values) {
    }

    protected void onTaskCancelledWithResult(Object result) {
        onTaskCancelled();
    }

    protected void onTaskCancelled() {
    }

    public final boolean isCancelled() {
        return this.cancelRequested.get();
    }

    /**
     * The flag is set even if the future cannot be cancelled, so finish will still choose the
     * cancel callbacks.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelRequested.set(true);
        return this.future.cancel(mayInterruptIfRunning);
    }

    public final CustomAsyncTask execute(Params... params) {
        return executeOnExecutor(activeExecutor, params);
    }

    public final CustomAsyncTask executeOnExecutor(Executor exec, Params... params) {
        // A second call throws, whether the task is still running or already finished.
        if (this.status != AsyncStatus.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        this.status = AsyncStatus.RUNNING;

        // Runs on the calling thread, before anything is submitted.
        onPreExecute();

        // The params must be set before submission, because the callable reads them on the pool
        // thread.
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    final void finish(Object result) {
        // The choice depends on the cancel flag, not on whether the work completed.
        if (isCancelled())
            onTaskCancelledWithResult(result);
        else {
            onPostExecute((Result) result);
        }
        // Set after the callback, so getStatus still reads RUNNING inside onPostExecute and the
        // cancel callbacks.
        this.status = AsyncStatus.FINISHED;
    }
}
