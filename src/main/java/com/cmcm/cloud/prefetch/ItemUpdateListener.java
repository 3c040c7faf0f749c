/*
 * Receives per-page updates of a text, optionally with a count or two long values.
 */
package com.cmcm.cloud.prefetch;

public interface ItemUpdateListener {
    void onTextUpdated(int curPage, int size, String text);

    void onCountUpdated(int curPage, int size, String text, int count);

    void onTimeUpdated(int curPage, int size, String text, long timestamp, long timelong);
}
