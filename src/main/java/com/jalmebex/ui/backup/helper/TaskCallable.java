/*
 * A worker that marks its task as invoked, runs doInBackground at background thread priority (10),
 * and posts the result to the main thread.
 */
package com.jalmebex.ui.backup.helper;

class TaskCallable extends WorkerCallable {
    final CustomAsyncTask owner;

    TaskCallable(CustomAsyncTask owner){this.owner = owner;}

    public Object call() {
        owner.invoked.set(true);

        android.os.Process.setThreadPriority(10);

        return owner.postResult(owner.doInBackground(this.params));
    }
}
