/*
 * Contract for selecting items, or one path with a listener, plus clear and stop.
 */
package com.cmcm.cloud.prefetch;

import java.util.List;

public interface Selector {
    int select(List list);

    int selectAt(String path, ItemUpdateListener listener);

    void clear();

    void stop();
}
