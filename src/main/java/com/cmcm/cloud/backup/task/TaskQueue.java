/*
 * In-memory list of TaskDetail entries shared by the loader thread and the progress callbacks,
 * with queries and bulk updates that match on status, on a key set, or on the category, operate
 * and key triple. Most methods lock the list itself while iterating, so a pass does not overlap
 * with adds or removes made under the same lock. Returned lists are new lists holding the same
 * TaskDetail objects, so status changes made through them show in the queue.
 */
package com.cmcm.cloud.backup.task;

import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskQueue {

    /**
     * Keeps TaskDetail objects in insertion order; every lock in this class is taken on this list,
     * not on the queue object.
     */
    private final List tasks = new ArrayList();
    /**
     * Set true by the loader for the length of a load pass and false when it ends; not guarded by
     * the list lock.
     */
    private boolean running = false;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void clearTasks() {
        synchronized (this.tasks) {
            tasks.clear();
        }
    }

    public int getTaskCount() {
        int size = tasks.size();
        return size;
    }

    /**
     * Sums getSize over every queued task regardless of status; an empty queue gives 0.
     */
    public long getTotalBytes() {
        synchronized (tasks) {
            long total = 0;
            Iterator<TaskDetail> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                TaskDetail taskDetail = iterator.next();
                total += taskDetail.getSize();
            }
            return total;
        }
    }

    /**
     * Matches by identity on the status enum, so a null status counts only tasks whose status is
     * null.
     */
    public int countByStatus(TaskStatus status) {
        synchronized (tasks) {
            int count = 0;
            Iterator<TaskDetail> iter = tasks.iterator();

            while(iter.hasNext()) {
                TaskDetail task = iter.next();
                if (task.getStatus() == status) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * Same match as countByStatus but adds sizes; returns 0 when nothing matches.
     */
    public long sumBytesByStatus(TaskStatus status) {
        long sum = 0L;
        synchronized (tasks) {
            Iterator<TaskDetail> iter = tasks.iterator();
            while (iter.hasNext()) {
                TaskDetail task = iter.next();
                if (task.getStatus() == status) {
                    sum += task.getSize();
                }
            }
            return sum;
        }
    }

    /**
     * Delegates with skip 0 and limit 1, so a null status returns the first task of any status,
     * and an empty queue or no match gives null.
     */
    public TaskDetail findFirstByStatus(TaskStatus status) {
        List<TaskDetail> list = this.queryByStatus(status, 0, 1);
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * Unlike queryByStatus, a null status here matches only tasks whose status is null, and there
     * is no limit.
     */
    public List<TaskDetail> listByStatus(TaskStatus status) {
        List<TaskDetail> result = new ArrayList();
        synchronized (tasks) {
            Iterator<TaskDetail> iterator = tasks.iterator();
            while(iterator.hasNext()) {
                TaskDetail task = iterator.next();
                if (task.getStatus() == status) {
                    result.add(task);
                }
            }
            return result;
        }
    }

    /**
     * Returns up to limit matching tasks from the start of the queue; a limit below 1 gives an
     * empty list.
     */
    public List<TaskDetail> takeByStatus(TaskStatus status, int limit) {
        return queryByStatus(status, 0, limit);
    }

    /**
     * Skip counts positions in the whole queue, not matching tasks, and a null status matches
     * every task. Example with five tasks and status null: skip 2, limit 3 returns the tasks at
     * positions 2, 3 and 4; skip 5 returns an empty list at once because skip + 1 exceeds the
     * size.
     */
    public List<TaskDetail> queryByStatus(TaskStatus status, int skip, int limit) {
        int size = tasks.size();
        // Rejects a limit below 1, a negative skip, or a skip at or past the end before the lock
        // is taken; the size is read without the lock.
        if (limit < 1 || skip < 0 || skip + 1 > size) {
            List<TaskDetail> empty = new ArrayList<>();
            return empty;
        }

        List<TaskDetail> result = new ArrayList<>();
        synchronized (tasks) {
            int index = 0;
            for(Iterator<TaskDetail> iter = tasks.iterator(); iter.hasNext(); ++index) {
                TaskDetail task = iter.next();
                if (index >= skip) {
                    if (status == null || task.getStatus() == status) {
                        result.add(task);
                    }
                }

                // Checked after every element so the loop stops as soon as limit matches are
                // collected.
                if (result.size() >= limit) {
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Keys go into a HashSet for hash lookups; duplicate keys collapse, and the result follows
     * queue order, not the order of keys.
     */
    public List<TaskDetail> filterByIds(List<String> keys) {
        List<TaskDetail> result = new ArrayList<>();
        Set<String> set = new HashSet<String>(keys);
        synchronized (tasks) {
            Iterator<TaskDetail> iterator = tasks.iterator();
            while(iterator.hasNext()) {
                TaskDetail task = iterator.next();
                if (set.contains(task.getKey())) {
                    result.add(task);
                }
            }
            return result;
        }
    }

    /**
     * Returns the first task matching all three fields, or null; resetting to null inside the loop
     * keeps a non-matching last element from being returned.
     */
    public TaskDetail findTask(int category, int operate, String key) {
        TaskDetail task = null;
        synchronized (tasks) {
            Iterator<TaskDetail> iterator = tasks.iterator();
            while(iterator.hasNext()) {
                task = iterator.next();
                if (matchesKey(task, category, operate, key)) {
                    break;
                }
                task = null;
            }
            return task;
        }
    }

    /**
     * Calls equals on the task's key, so a task with a null key throws NullPointerException, while
     * a null argument key just fails to match.
     */
    private boolean matchesKey(TaskDetail task, int category, int operate, String key) {
        return task.getCategory() == category && task.getOperate() == operate && task.getKey().equals(key);
    }

    private boolean matchesAnyKey(TaskDetail task, int category, int operate, Collection<String> keys) {
        return task.getCategory() == category && task.getOperate() == operate && keys.contains(task.getKey());
    }

    /**
     * Linear scan using TaskDetail.equals to detect duplicates, so each insert costs one pass over
     * the queue; a null task is never added and gives false.
     */
    private boolean addIfAbsent(TaskDetail task) {
        if (task != null) {
            synchronized (tasks) {
                Iterator<TaskDetail> iterator = tasks.iterator();
                boolean isContain = false;
                while(iterator.hasNext()) {
                    TaskDetail task1 = iterator.next();
                    if (task1.equals(task)) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    return false;
                } else {
                    tasks.add(task);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the tasks actually added so callers can persist only those. A null or empty batch is
     * returned unchanged; when the queue is empty the whole batch is appended without duplicate
     * checks, duplicates inside the batch included, and the same list object is returned.
     */
    public List<TaskDetail> addAllTasks(List<TaskDetail> batch) {
        if (batch != null && batch.size() != 0) {
            synchronized (tasks) {
                if (tasks.size() == 0) {
                    tasks.addAll(batch);
                    return batch;
                }
            }

            // Otherwise each task takes the lock separately inside addIfAbsent, so other threads
            // may act between two tasks of the batch.
            List<TaskDetail> added = new ArrayList<>();
            Iterator<TaskDetail> iter = batch.iterator();
            while (iter.hasNext()) {
                TaskDetail task = iter.next();
                if (this.addIfAbsent(task)) {
                    added.add(task);
                }
            }
            return added;
        }
        return batch;
    }

    /**
     * Removes only the first element equal to the given task and reports whether one was found; a
     * null task gives false.
     */
    public boolean removeTask(TaskDetail task) {
        if (task != null) {
            synchronized (tasks) {
                Iterator<TaskDetail> iterator = tasks.iterator();
                while(iterator.hasNext()) {
                    TaskDetail task1 = iterator.next();
                    if (task.equals(task1)) {
                        iterator.remove();
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Tasks already in success keep that status; every other task, whatever its state, moves to
     * the given status.
     */
    public void updateStatusExceptSuccess(TaskStatus status) {
        synchronized (tasks) {
            Iterator<TaskDetail> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                TaskDetail task = iterator.next();
                if (task.getStatus() != TaskStatus.success) {
                    task.setStatus(status);
                }
            }
        }
    }

    /**
     * Changes only non-success tasks whose category and operate match and whose key is in keys.
     */
    public void updateStatusByIds(int category, int operate, List<String> keys, TaskStatus newStatus) {
        synchronized (tasks) {
            Set<String> set = new HashSet<String>(keys);
            Iterator<TaskDetail> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                TaskDetail task = iterator.next();
                if (task.getStatus() != TaskStatus.success && matchesAnyKey(task, category, operate, set)) {
                    task.setStatus(newStatus);
                }
            }
        }
    }

    /**
     * Unlike findTask, this updates every matching non-success task, not just the first.
     */
    public void updateStatusByKey(int category, int operate, String key, TaskStatus newStatus) {
        synchronized (tasks) {
            Iterator<TaskDetail> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                TaskDetail task = iterator.next();
                if (task.getStatus() != TaskStatus.success && matchesKey(task, category, operate, key)) {
                    task.setStatus(newStatus);
                }
            }
        }
    }
}
