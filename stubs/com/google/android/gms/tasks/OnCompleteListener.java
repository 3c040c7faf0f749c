package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks, not on Maven
 * Central): called when a Task completes.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
