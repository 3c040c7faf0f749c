/*
 * Lets a load ask whether its task was cancelled, so it can stop between steps.
 */
package com.jalmebex.ui.backup.image;

/**
 * What a load can ask about the task it runs for.
 */
public interface LoadContext {
    boolean isCancelled();
}
