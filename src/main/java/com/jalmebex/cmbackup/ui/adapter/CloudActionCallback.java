/*
 * Implemented by the hosting screen to act on a long-pressed timeline cell, identified by its two
 * indices.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.view.View;

/**
 * Long-press callback of the timeline adapter, with the pressed item's group and child index.
 */
public interface CloudActionCallback {
    void onCloudAction(View view, int groupIndex, int childIndex);
}
