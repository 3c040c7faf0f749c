/*
 * Static helpers that derive a paging cursor from tasks and collect record keys.
 */
package com.cmcm.cloud.backup.task;

import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskUtils {

    /**
     * Compares each key against the original cursor, not the running offset, so it returns the
     * last key above cursor rather than the largest. Example: cursor 10 with keys 15 then 12 gives
     * 12; with no key above 10 it returns 10.
     */
    public static long accumulateOffset(List<TaskDetail> tasks, long cursor) {
        Iterator<TaskDetail> iter = tasks.iterator();
        long offset = cursor;
        while(true) {
            while(iter.hasNext()) {
                TaskDetail task = iter.next();
                long keyValue = task.keyAsLongOr(cursor);
                if (keyValue > cursor) {
                    offset = keyValue;
                }
            }
            return offset;
        }
    }

    public static List<String> extractIds(List<TaskRecord> records) {
        List<String> ids = new ArrayList<>();
        Iterator<TaskRecord> iter = records.iterator();
        while(iter.hasNext()) {
            TaskRecord record = iter.next();
            ids.add(record.getKey());
        }
        return ids;
    }
}
