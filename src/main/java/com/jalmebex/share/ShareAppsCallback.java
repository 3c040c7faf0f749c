/*
 * Receives the filtered share-app list on the main thread once ShareAppsTask finishes.
 */
package com.jalmebex.share;

import java.util.List;

public interface ShareAppsCallback {
    void onShareApps(List apps);
}
