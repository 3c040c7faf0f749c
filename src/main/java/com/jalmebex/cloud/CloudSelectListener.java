/*
 * Picker callback that receives the chosen provider and its source type.
 */
package com.jalmebex.cloud;

public interface CloudSelectListener {
    void onSelected(CloudProvider provider, int sourceType);
}
