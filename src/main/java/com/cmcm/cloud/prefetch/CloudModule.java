/*
 * Gathers what one cloud module exposes: its loader, selector, prefetcher, data source, page size
 * and id, plus a change listener.
 */
package com.cmcm.cloud.prefetch;

public interface CloudModule {

    void setListener(ItemChangeListener listener);

    public BatchLoader getLoader();

    public Selector getSelector();

    public Prefetcher getPrefetcher();

    public int getModuleId();

    public int getPageSize();

    public CloudDataSource getDataSource();

}
