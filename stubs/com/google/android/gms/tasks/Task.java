package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task, not on Maven Central).
 * The stand-ins finish their work before handing a Task back, so a task is complete when made and a
 * listener added later is called at once.
 */
public class Task<TResult> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
