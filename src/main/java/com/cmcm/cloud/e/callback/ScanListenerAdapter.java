/*
 * Relays each scan manager callback to one ScanCallback under a different name. queryStatus goes
 * to onFinished, queryProgress to onError, queryRange to onCountChanged and queryTotal to
 * onProgress. The three list callbacks go to onPathsAdded, onPathsUpdated and onPathsRemoved.
 * Every relay is skipped when the listener is null, and every method returns 0 whatever the
 * listener does.
 */
package com.cmcm.cloud.e.callback;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.item.CloudDataItem;
import com.cmcm.cloud.engine.ScanCallback;
import com.cmcm.cloud.e.model.ScanResult;
import com.cmcm.cloud.engine.callback.ScanManagerCallbackStub;

import java.util.ArrayList;
import java.util.List;

// Forwards binder scan callbacks to a ScanCallback
class ScanListenerAdapter extends ScanManagerCallbackStub {
    private ScanCallback listener;

    public ScanListenerAdapter(ScanCallback listener) {
        this.listener = listener;
    }

    @Override
    public int queryStatus(int state) {
        if (listener != null) {
            listener.onFinished(state);
        }
        return 0;
    }

    /**
     * The argument order flips here: the listener gets category first and code second. For
     * example, queryProgress(7, 3) becomes onError(3, 7).
     */
    @Override
    public int queryProgress(int code, int category) {
        if (listener != null) {
            listener.onError(category, code);
        }
        return 0;
    }

    /**
     * Code and category also swap places here, and total is passed through last.
     */
    @Override
    public int queryRange(int code, int category, int total) {
        KLog.debug(LogModule.task, "onScanEnd : cat " + category);
        if (listener != null) {
            listener.onCountChanged(category, code, total);
        }
        return 0;
    }

    @Override
    public int queryTotal(int cat, int count) {
        if (listener != null) {
            listener.onProgress(cat, count);
        }
        return 0;
    }

    /**
     * Builds a new list holding the CloudDataItem of each ScanResult, in the same order. The raw
     * list is cast, so items must be non-null and must hold only ScanResult elements.
     */
    private List convertToModels(List items) {
        List paths = new ArrayList();
        for (ScanResult item : (List<ScanResult>) items) {
            CloudDataItem model = item.toDataItem();
            paths.add(model);
        }
        return paths;
    }

    /**
     * Conversion runs only when a listener exists, so with no listener the incoming list is never
     * read.
     */
    @Override
    public int queryItems(int code, int category, List items) {
        if (listener != null) {
            listener.onPathsAdded(code, category, convertToModels(items));
        }
        return 0;
    }

    @Override
    public int countItems(int code, int category, List items) {
        if (listener != null) {
            listener.onPathsUpdated(code, category, convertToModels(items));
        }
        return 0;
    }

    @Override
    public int filterItems(int code, int category, List items) {
        if (listener != null) {
            listener.onPathsRemoved(code, category, convertToModels(items));
        }
        return 0;
    }
}
