/*
 * Receives a loaded recent list and hands it to FolderLoadRunnable on the activity's UI thread,
 * where the host page is updated.
 */
package com.jalmebex.ui.gallery;

import com.jalmebex.share.ResultCallback;
import com.jalmebex.d.recent.RecentList;

class FolderLoadListener
    implements ResultCallback
{

    final FolderFragment host;

    FolderLoadListener(FolderFragment host1)
    {
        host = host1;
    }

    @Override
    public void onResult(RecentList files)
    {
        host.activity.runOnUiThread(new FolderLoadRunnable(this, files));
    }
}
