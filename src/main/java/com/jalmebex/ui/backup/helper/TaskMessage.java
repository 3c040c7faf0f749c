/*
 * Pairs a task with the values a TaskHandler message carries for it.
 */
package com.jalmebex.ui.backup.helper;

class TaskMessage {
    final CustomAsyncTask task;
    final Object[] params;

    TaskMessage(CustomAsyncTask task, Object... params) {
        this.task = task;
        this.params = params;
    }
}
