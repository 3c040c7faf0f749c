/*
 * One session per account, made by CloudProvider.getSession. loadMetadata puts entries in, and
 * readers take single columns out with getLong.
 */
package com.jalmebex.cloud.drive;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * What a drive keeps for one signed-in account: the document metadata it loaded, by cache key.
 */
public class CloudSession {

    public final Cache cache = new Cache();

    public static class Cache {
        private final HashMap<String, ContentValues> entries = new HashMap<>();

        /**
         * Both methods lock the cache, so a put from one thread and a read from another do not
         * interleave.
         */
        public synchronized void put(String key, ContentValues values) {
            entries.put(key, values);
        }

        /** The named column of the entry under key; def when the entry or the column is missing. */
        public synchronized long getLong(String key, String name, long def) {
            ContentValues values = entries.get(key);
            Long value = values != null ? values.getAsLong(name) : null;
            return value != null ? value : def;
        }
    }
}
