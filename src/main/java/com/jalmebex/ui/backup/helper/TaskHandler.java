/*
 * Dispatches TaskMessage on the main thread. Code 1 finishes the task with the first param, code 2
 * passes every param to onProgressUpdate, and other codes are ignored.
 */
package com.jalmebex.ui.backup.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {
    public TaskHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message msg) {
        TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                result.task.finish(result.params[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.params);
        }
    }
}
