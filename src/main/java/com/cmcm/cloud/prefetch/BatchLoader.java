/*
 * Loads items for a list of paths and reports them through a BatchCallback.
 */
package com.cmcm.cloud.prefetch;

import java.util.List;

public interface BatchLoader {
    int loadBatch(List itemPaths, BatchCallback batchCallback);
}
