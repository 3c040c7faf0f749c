/*
 * Keeps a fixed-size array of BackupHolder slots, whose length is chosen once per process from the
 * heap limit, alongside a lazily created entry list. Releasing a slot cancels its holder's uiModel
 * before nulling it, and reset clears the entries and then releases every slot.
 */
package com.jalmebex.cmbackup.cache;

import android.content.Context;

import com.jalmebex.cmbackup.model.BackupHolder;
import com.cmcm.cloud.manager.PictureDataManager;

import java.util.ArrayList;
import java.util.List;

public class BackupCache {
    private static int cacheSize;

    public static boolean lowMemory = false;
    public static boolean running = false;

    // the number of slots depends on the heap limit
    static {
        // A heap limit of 96 MB, for example, is above 64 MB but not above 128 MB, so it gets 36
        // slots and lowMemory stays false.
        long maxMemory = Runtime.getRuntime().maxMemory();
        if (maxMemory <= (long) (64 * 1024 * 1024)) { // <=64M
            lowMemory = true;
            cacheSize = 27;
        } else if (maxMemory <= (long) (128 * 1024 * 1024)) { //<=128M
            lowMemory = false;
            cacheSize = 36;
        } else {
            lowMemory = false;
            cacheSize = 63;
        }
    }

    public Context context;
    /**
     * The array length is always cacheSize, and allocateSlots replaces it without cancelling any
     * uiModel held by the old array.
     */
    public BackupHolder slots[];
    private List entries;
    private PictureDataManager loader = null;

    public BackupCache(Context context) {
        this.context = context;
        allocateSlots();
    }

    public void allocateSlots() {
        slots = new BackupHolder[cacheSize];
    }

    public void releaseSlot(int index) {
        // An index past the end is ignored, and an empty slot is left as it is.
        if (index >= slots.length) {
            return;
        }

        BackupHolder holder = slots[index];
        if (holder != null) {
            if (holder.uiModel != null)
                holder.uiModel.cancel();
            slots[index] = null;
        }
    }

    public void releaseAllSlots() {

        // The guard lets reset run safely when the array is null.
        if (slots == null) return;

        for (int i = 0, count = slots.length; i < count; i++) {
            releaseSlot(i);
        }
    }

    public void clearEntries() {
        if (entries != null) {
            entries.clear();
        }
    }

    public List getEntries() {
        // The list is created on first request, so clearEntries does nothing before getEntries has
        // been called.
        if (entries == null) {
            entries = new ArrayList();

        }

        return entries;
    }

    public void reset() {
        clearEntries();
        releaseAllSlots();
    }
}
