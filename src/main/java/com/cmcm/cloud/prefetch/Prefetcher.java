/*
 * Contract for prefetching items and fetching at a position, with clear and stop.
 */
package com.cmcm.cloud.prefetch;

import java.util.List;

public interface Prefetcher {

    int prefetch(List list);

    int fetchAt(String list, int startAt, ItemUpdateListener listener);

    void clear();

    void stop();
}
