/*
 * Shared result callback for list requests, passing a code with a raw List of items.
 */
package com.cmcm.cloud.photo;

import java.util.List;

/**
 * Result of a request about a list of items (upload list, download URLs): the code and the items.
 */
public interface UploadCallback {
    void onResult(int errorCode, List items);
}
