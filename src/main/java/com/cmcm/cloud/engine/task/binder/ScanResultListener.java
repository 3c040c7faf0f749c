/*
 * Callback that ScanResultHub invokes with two integer codes and the affected keys.
 */
package com.cmcm.cloud.engine.task.binder;

import java.util.List;

public interface ScanResultListener {
    void onResultReady(int category, int operate, List keys);
}
