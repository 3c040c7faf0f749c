/*
 * Registry of task controllers that fans group events out to each one: start, pause on onStop,
 * resume, and listener assignment, plus two queries that stop at the first controller whose state
 * matches. Every pass holds the list lock, so registration waits for a running pass, and calls
 * follow registration order.
 */
package com.cmcm.cloud.backup.worker;

import com.cmcm.cloud.task2.TaskStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskListenerGroup {
    /**
     * Raw list of TaskController; null entries are never added.
     */
    private final List listeners = new ArrayList();

    public void onStart() {
        synchronized (this.listeners) {
            Iterator<TaskController> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                TaskController listener = iterator.next();
                listener.start();
            }
        }
    }

    /**
     * Stopping maps to pause on each controller, not stop.
     */
    public void onStop() {
        synchronized (this.listeners) {
            Iterator<TaskController> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                TaskController listener = iterator.next();
                listener.pause();
            }
        }
    }

    /**
     * Gives every registered controller the same listener; controllers added later do not receive
     * it.
     */
    public void dispatchTaskUpdate(ResultListener listener) {
        synchronized (this.listeners) {
            Iterator<TaskController> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                TaskController controller = iterator.next();
                controller.setListener(listener);
            }
        }
    }

    public void addListener(TaskController listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                listeners.add(listener);
            }
        }
    }

    /**
     * True if any controller's state has the status; false when the group is empty.
     */
    public boolean hasState(TaskStatus status) {
        synchronized (this.listeners) {
            boolean found = false;
            Iterator<TaskController> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                TaskController listener = iterator.next();
                if (listener.getState().hasStatus(status)) {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }

    /**
     * Same scan, using hasAny on each state.
     */
    public boolean hasActive() {
        synchronized (this.listeners) {
            boolean active = false;
            Iterator<TaskController> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                TaskController controller = iterator.next();
                if (controller.getState().hasAny()) {
                    active = true;
                    break;
                }
            }
            return active;
        }
    }

    public void onResume() {
        synchronized (this.listeners) {
            Iterator<TaskController> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                TaskController listener = iterator.next();
                listener.resume();
            }
        }
    }
}
