package com.cmcm.cloud.prefetch;

import com.cmcm.cloud.e.model.ScanItem;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Two-stage cache of ScanItems keyed by name. prefetch asks the subclass to fetch items for keys
 * not yet prepared, queues those keys as pending and keeps the items as prepared. On a miss, take
 * builds a batch of the requested item plus pending items in queue order, and selectItems chooses
 * among them. The rejected items go back to pending, the chosen ones are stored as ready, and take
 * tries again. lock guards the pending queue and prepared map, readyLock guards the ready map, and
 * no method here holds both at once.
 */
public abstract class PrefetchCache {

    /**
     * Upper bound on a batch built by take, counting the requested item; with the default of 5,
     * that is the requested item plus up to four pending items.
     */
    private final int batchSize;

    /**
     * Keys in the order prefetch queued them; a key repeated in the incoming list is queued each
     * time.
     */
    private List<String> pendingKeys = new ArrayList<>();
    /**
     * Items are stored under ScanItem.getName(), so a key finds its item only when the fetched
     * item's name equals that key.
     */
    private Map<String, ScanItem> preparedItems = new HashMap<>();
    private Map<String, ScanItem> readyItems = new HashMap<>();

    /**
     * Guards pendingKeys and preparedItems.
     */
    private final Object lock = new Object();

    /**
     * Guards readyItems, so reading ready items does not wait for a fetch running under lock.
     */
    private final Object readyLock = new Object();

    abstract protected List<ScanItem> fetchItems(List<String> keys);

    abstract protected ScanItem createItem(String key);

    abstract protected List<ScanItem> selectItems(List<ScanItem> items);

    public PrefetchCache(boolean full, int batchSize) {
        this.batchSize = batchSize;
    }

    public PrefetchCache() {
        // Uses a batchSize of 5.
        this(true, 5);
    }

    /**
     * Returns how many items fetchItems produced, not how many keys were queued. For paths [a, b,
     * c] with a already prepared, b and c are queued and the return is the size of the list
     * fetched for them.
     */
    public int prefetch(List<String> paths) {
        List<String> keys = new ArrayList<>();
        int size = 0;
        synchronized (lock) {
            for (String key : paths) {
                if (!preparedItems.containsKey(key)) {
                    keys.add(key);
                }
            }
            pendingKeys.addAll(keys);
            // The subclass fetch runs while lock is held, so get, take and clear wait for it. A
            // null list here would fail on size().
            List<ScanItem> items = fetchItems(keys);
            size = items.size();
            putItemsByKey(items, preparedItems);
        }

        return size;
    }

    /**
     * Empties both stages, taking each lock in turn rather than together.
     */
    public void clear() {
        synchronized (lock) {
            pendingKeys.clear();
            preparedItems.clear();
        }

        synchronized (readyLock) {
            readyItems.clear();
        }
        KLog.info(LogModule.alone, "clear prepare cache");
    }

    /**
     * Null lists or maps are ignored, and a later item with the same name replaces an earlier one.
     */
    private void putItemsByKey(List<ScanItem> items, Map<String, ScanItem> map) {
        if (items == null || map == null) {
            return;
        }
        for (ScanItem fileItem : items) {
            String key = fileItem.getName();
            map.put(key, fileItem);
        }
    }

    private void collectKeys(List<ScanItem> items, List<String> keys) {
        if (items == null || keys == null) {
            return;
        }
        for (ScanItem item : items) {
            keys.add(item.getName());
        }
    }

    /**
     * Reads without removing. A key that is not prepared gets a new item from createItem, and that
     * item is not stored.
     */
    public ScanItem get(String key) {
        synchronized (lock) {
            ScanItem item = preparedItems.get(key);
            if (item == null) {
                item = createItem(key);
            }
            return item;
        }
    }

    /**
     * A miss triggers one fill and one retry. If selection drops the requested item, or no item
     * can be created, the result is null. With readAndRemove false, the item stays ready for later
     * calls.
     */
    public ScanItem take(String key, boolean readAndRemove) {
        ScanItem item = takeReady(key, readAndRemove);
        if (item == null) {
            fillReady(key);
            item = takeReady(key, readAndRemove);
        }
        return item;
    }

    private ScanItem takeReady(String key, boolean readAndRemove) {
        synchronized (readyLock) {
            ScanItem item = null;
            if (readAndRemove) {
                item = readyItems.remove(key);
            } else {
                item = readyItems.get(key);
            }
            return item;
        }
    }

    /**
     * Locks are released between steps, so selectItems runs with no lock held and other threads
     * may prefetch or take in the meantime.
     */
    private void fillReady(String key) {
        // 1. request and prepare
        List<ScanItem> requestedItems = requestItem(key);

        // 2. do select here
        List<ScanItem> itemsReady = selectItems(requestedItems);

        // 3. put the dropped items back as pending if the selection dropped some
        updatePending(itemsReady, requestedItems);

        // 4. store the ready items
        storeReady(itemsReady);

    }

    private void updatePending(List<ScanItem> itemsReady, List<ScanItem> requestedItems) {
        // Only the counts are compared. If selection dropped any, the requested items that were
        // not selected are re-queued. For example, with 5 requested and 3 selected, the 2
        // dropped keys are appended to pendingKeys.
        int count = requestedItems.size() - itemsReady.size();
        if (count != 0) {
            // removeAll uses ScanItem equality, so the dropped list is the batch minus every item
            // equal to a selected one.
            List<ScanItem> droppedItems = new ArrayList<>(requestedItems);
            droppedItems.removeAll(itemsReady);
            synchronized (lock) {
                collectKeys(droppedItems, pendingKeys);
                putItemsByKey(droppedItems, preparedItems);
            }
        }
    }

    private void storeReady(List<ScanItem> itemsReady) {
        synchronized (readyLock) {
            putItemsByKey(itemsReady, readyItems);
        }
    }

    /**
     * Takes the requested item from the pending queue if it was prepared there, and otherwise
     * creates it. When both fail, the list is empty and nothing becomes ready.
     */
    private List<ScanItem> requestItem(String key) {
        List<ScanItem> itemsSelected = new ArrayList<>();
        ScanItem itemRequested = null;
        synchronized (lock) {
            itemRequested = removeFromPending(key);
            if (itemRequested == null) {
                itemRequested = createItem(key);
            }
            if (itemRequested == null) {
                KLog.error(LogModule.alone, "get request object failed");
            } else {
                itemsSelected.add(itemRequested);

                drainPending(itemsSelected);
            }
            return itemsSelected;
        }
    }

    /**
     * Removes matching pending keys from the front until one has a prepared item. A matching key
     * with no prepared item is dropped from the queue and logged.
     */
    private ScanItem removeFromPending(String name) {
        Iterator<String> iterator = pendingKeys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equals(name)) {
                iterator.remove();
                ScanItem item = preparedItems.remove(key);
                if (item == null) {
                    KLog.error(LogModule.alone, "cannot find object in need prepare map " + name);
                } else {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * count starts at 1 for the requested item already in the list. With batchSize 5 and pending
     * [b, c, d, e, f], b to e are added and f stays queued; keys with no prepared item are removed
     * without being counted. The limit is checked after each add, so a batchSize of 1 or less
     * still takes one pending item.
     */
    private void drainPending(List<ScanItem> list) {
        int count = 1;
        Iterator<String> iterator = pendingKeys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            iterator.remove();
            ScanItem item = preparedItems.remove(key);
            if (item == null) {
                KLog.error(LogModule.alone, "cannot find object in need prepare map");
            } else {
                list.add(item);
                count++;
                if (count >= batchSize) {
                    break;
                }
            }
        }
    }

}
