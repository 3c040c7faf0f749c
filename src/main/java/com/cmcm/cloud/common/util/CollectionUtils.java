/*
 * Null-tolerant emptiness checks: a null collection or array counts as empty.
 */
package com.cmcm.cloud.common.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }
}
