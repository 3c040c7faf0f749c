/*
 * Receives a batch load's results: a loaded page, or items replaced from a position.
 */
package com.cmcm.cloud.prefetch;

import java.util.List;

public interface BatchCallback {

    public void onBatchLoaded(int token, int page, List batchItems);

    public void onBatchUpdated(int token, int startAt, List oldItems, List newItems, int velocity);
}
